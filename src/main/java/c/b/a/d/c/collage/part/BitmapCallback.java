/*
 * Receives the offscreen capture started by PartHelper.applyEffectAt. A bitmap is applied on the
 * editor's event queue, while a null result opens the full editor instead; onSurfaceReady is
 * called in both cases.
 */
package c.b.a.d.c.collage.part;

import android.graphics.Bitmap;

import app.core.pipview.base.RenderSurfaceView;

class BitmapCallback implements RenderSurfaceView.BitmapListener {
    final PartHelper helper;

    BitmapCallback(PartHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            this.helper.editor.queueEvent(new BitmapRenderTask(this, bitmap));
        } else {
            this.helper.openEditor();
        }
        this.helper.onSurfaceReady();
    }
}

package c.b.a.d.c.collage.part;

import android.graphics.Bitmap;

import app.core.pipview.base.BaseEditorView;

/**
 * Receives the captured bitmap; with none, it opens the editor instead. onSurfaceReady runs in
 * both cases.
 */
class BitmapCallback implements BaseEditorView.BitmapListener {
    final PartHelper helper;

    BitmapCallback(PartHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            this.helper.editorView.queueEvent(new BitmapRenderTask(this, bitmap));
        } else {
            this.helper.openEditor();
        }
        this.helper.onSurfaceReady();
    }
}

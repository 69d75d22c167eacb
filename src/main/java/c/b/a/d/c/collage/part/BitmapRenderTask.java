/*
 * Runnable queued by BitmapCallback that puts the captured bitmap on the selected PhotoOverlay and
 * then requests a redraw from the editor's event queue.
 */
package c.b.a.d.c.collage.part;

import android.graphics.Bitmap;

import com.photo.core.gl.overlay.part.PhotoOverlay;

class BitmapRenderTask implements Runnable {
    final BitmapCallback callback;
    final Bitmap bitmap;

    BitmapRenderTask(BitmapCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ((PhotoOverlay) this.callback.helper.selectedOverlay).applyBitmap(this.bitmap);
        this.callback.helper.editor.requestRender();
    }
}

/*
 * Shows the bitmap handed over by setDrawing, stretched to the full surface. createBitmap passes
 * that bitmap to load for upload, and clearDrawing returns the layer to empty.
 */
package app.core.pipview.overlay;

import android.graphics.Bitmap;

import app.core.pipview.overlay.core.BaseOverlay;

/**
 * The freehand drawing: the drawing view's bitmap as a texture stretched over the surface.
 */
public class PaintLayer extends BaseOverlay {
    private Bitmap drawing;

    public PaintLayer() {
        super(null, 0, 0, 1);
    }

    public void setDrawing(Bitmap drawing) {
        this.drawing = drawing;
    }

    public void clearDrawing() {
        drawing = null;
        setImage(null);
        // With the bitmap size at zero, the layer counts as unloaded until a new drawing is
        // loaded.
        loaded = false;
        bitmapWidth = 0;
        bitmapHeight = 0;
    }

    @Override
    protected Bitmap createBitmap(int texW, int texH) {
        // The texture size is ignored; a null drawing makes load upload nothing.
        return drawing;
    }

    @Override
    protected void fitContent() {
        contentWidth = surfaceWidth;
        contentHeight = surfaceHeight;
    }

    @Override
    public void draw() {
        // With no drawing set, nothing is drawn, even if an earlier texture still exists.
        if (drawing != null) {
            super.draw();
        }
    }
}

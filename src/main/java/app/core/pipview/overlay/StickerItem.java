package app.core.pipview.overlay;

import app.core.pipview.overlay.core.BaseOverlay;

/**
 * A movable sticker: an image asset (or file) shown at a third of the surface width.
 */
public class StickerItem extends BaseOverlay {

    public StickerItem(String assetPath, int sampleSize) {
        super(assetPath, 0, 0, sampleSize);
    }

    @Override
    protected void fitContent() {
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || surfaceWidth <= 0) {
            super.fitContent();
            return;
        }
        contentWidth = surfaceWidth / 3;
        // Keeps the aspect ratio. For example, a 1080 px surface and a 400x200 bitmap give
        // 360x180.
        contentHeight = contentWidth * bitmapHeight / bitmapWidth;
    }
}

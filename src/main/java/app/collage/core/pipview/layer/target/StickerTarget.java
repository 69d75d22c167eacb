package app.collage.core.pipview.layer.target;

import app.collage.main.preview.layer.overlay.PlaceholderOverlay;

/**
 * A photo of the free collage editor: it starts on its place and then moves, turns and scales
 * freely.
 */
public class StickerTarget extends PlaceholderOverlay {

    public StickerTarget(String imagePath, int cellIndex) {
        super(imagePath, cellIndex);
        clipped = false;
    }

    /** The whole photo fits inside its place, as it is moved freely and not clipped. */
    @Override
    protected void fitContent() {
        super.fitContent();
        // Keeps the inherited size when the frame, surface or bitmap is empty, which also avoids
        // dividing by zero.
        if (!frame.isEmpty() && surfaceWidth > 0 && bitmapWidth > 0 && bitmapHeight > 0) {
            // The smaller of the two ratios makes the whole photo fit inside the frame.
            float fit = Math.min(frame.width() / bitmapWidth, frame.height() / bitmapHeight);
            contentWidth = bitmapWidth * fit;
            contentHeight = bitmapHeight * fit;
        }
    }
}

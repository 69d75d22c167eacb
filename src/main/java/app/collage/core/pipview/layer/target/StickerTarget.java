package app.collage.core.pipview.layer.target;

import app.collage.main.preview.layer.overlay.PlaceholderOverlay;

/**
 * A photo cell of the sticker collage editor.
 */
public class StickerTarget extends PlaceholderOverlay {

    public StickerTarget(String imagePath, int cellIndex) {
        super(imagePath, cellIndex);
    }
}

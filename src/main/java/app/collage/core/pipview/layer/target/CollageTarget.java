package app.collage.core.pipview.layer.target;

import app.collage.main.preview.layer.overlay.PlaceholderOverlay;

/**
 * A cell of the collage editor's layout.
 */
public class CollageTarget extends PlaceholderOverlay {

    /**
     * Adds nothing to PlaceholderOverlay and keeps the inherited clipping and fitting.
     */
    public CollageTarget(String imagePath, int cellIndex) {
        super(imagePath, cellIndex);
    }
}

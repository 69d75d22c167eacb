package app.core.pipview.overlay;

import app.core.pipview.overlay.core.BaseFilter;

/**
 * A full-surface image layer that filters apply to; selecting it again re-reports it to the host.
 */
public class Filter extends BaseFilter {

    public Filter(String imagePath) {
        // There is no fixed texture size and no extra subsampling, so the decode follows the load
        // size.
        super(imagePath, 0, 0, 1);
    }
}

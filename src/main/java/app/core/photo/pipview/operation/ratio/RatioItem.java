package app.core.photo.pipview.operation.ratio;

import app.core.pipview.operation.Operation;

/**
 * An output ratio (width / height) with its thumbnail under thumbs/ratios/.
 */
public class RatioItem extends Operation {
    private final float ratio;

    public RatioItem(String thumbName, float ratio) {
        // Every ratio has id 0. A ratio of 1.5 is a 3:2 output wider than tall.
        super(thumbName, "thumbs/ratios/" + thumbName, 0);
        this.ratio = ratio;
    }

    public float getRatio() {
        return ratio;
    }
}

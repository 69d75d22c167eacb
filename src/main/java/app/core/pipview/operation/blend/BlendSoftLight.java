package app.core.pipview.operation.blend;

/**
 * The soft light blend mode.
 */
public class BlendSoftLight extends BlendHalfOperation {

    public BlendSoftLight() {
        // Id 8; the mode string "soft_light" names its thumbnail.
        super("soft_light", 8);
    }
}

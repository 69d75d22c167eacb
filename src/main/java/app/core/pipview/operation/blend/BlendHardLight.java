package app.core.pipview.operation.blend;

/**
 * The hard light blend mode.
 */
public class BlendHardLight extends BlendHalfOperation {

    public BlendHardLight() {
        // Id 7; the mode string "hard_light" names its thumbnail.
        super("hard_light", 7);
    }
}

package app.core.pipview.operation.blend;

/**
 * The color burn blend mode.
 */
public class BlendColorBurn extends BlendHalfOperation {

    public BlendColorBurn() {
        // Id 10; the mode string "color_burn" names its thumbnail.
        super("color_burn", 10);
    }
}

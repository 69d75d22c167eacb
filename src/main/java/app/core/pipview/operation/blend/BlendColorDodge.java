package app.core.pipview.operation.blend;

/**
 * The color dodge blend mode.
 */
public class BlendColorDodge extends BlendHalfOperation {

    public BlendColorDodge() {
        // Id 9; the mode string "color_dodge" names its thumbnail.
        super("color_dodge", 9);
    }
}

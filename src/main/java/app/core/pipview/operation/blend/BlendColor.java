package app.core.pipview.operation.blend;

/**
 * The color blend mode.
 */
public class BlendColor extends BlendHalfOperation {

    public BlendColor() {
        // Id 14; thumbnail thumbs/blends/color.jpg.
        super("color", 14);
    }
}

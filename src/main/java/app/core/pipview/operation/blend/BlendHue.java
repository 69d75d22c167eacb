package app.core.pipview.operation.blend;

/**
 * The hue blend mode.
 */
public class BlendHue extends BlendHalfOperation {

    public BlendHue() {
        // Id 12; thumbnail thumbs/blends/hue.jpg.
        super("hue", 12);
    }
}

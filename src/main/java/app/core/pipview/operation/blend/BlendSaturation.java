package app.core.pipview.operation.blend;

/**
 * The saturation blend mode.
 */
public class BlendSaturation extends BlendHalfOperation {

    public BlendSaturation() {
        // Id 13; thumbnail thumbs/blends/saturation.jpg.
        super("saturation", 13);
    }
}

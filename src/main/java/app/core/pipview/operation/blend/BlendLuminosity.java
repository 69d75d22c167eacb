package app.core.pipview.operation.blend;

/**
 * The luminosity blend mode.
 */
public class BlendLuminosity extends BlendHalfOperation {

    public BlendLuminosity() {
        // Id 15; thumbnail thumbs/blends/luminosity.jpg.
        super("luminosity", 15);
    }
}

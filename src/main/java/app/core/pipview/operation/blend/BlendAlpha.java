package app.core.pipview.operation.blend;

/**
 * The alpha blend mode.
 */
public class BlendAlpha extends BlendHalfOperation {

    public BlendAlpha() {
        // Id 16; the blend modes use ids 0 to 17, one each.
        super("alpha", 16);
    }
}

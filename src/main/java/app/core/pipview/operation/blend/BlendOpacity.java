package app.core.pipview.operation.blend;

/**
 * The opacity blend mode.
 */
public class BlendOpacity extends BlendHalfOperation {

    public BlendOpacity() {
        // Id 17, the highest id among the blend modes.
        super("opacity", 17);
    }
}

package app.core.pipview.operation.blend;

/**
 * The normal blend mode.
 */
public class BlendNormal extends BlendHalfOperation {

    public BlendNormal() {
        // Id 0, the lowest id among the blend modes.
        super("normal", 0);
    }
}

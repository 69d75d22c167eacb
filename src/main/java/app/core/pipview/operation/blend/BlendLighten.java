package app.core.pipview.operation.blend;

/**
 * The lighten blend mode.
 */
public class BlendLighten extends BlendHalfOperation {

    public BlendLighten() {
        // Id 5; thumbnail thumbs/blends/lighten.jpg.
        super("lighten", 5);
    }
}

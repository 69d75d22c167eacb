package app.core.pipview.operation.blend;

/**
 * The exclusion blend mode.
 */
public class BlendExclusion extends BlendHalfOperation {

    public BlendExclusion() {
        // Id 11; thumbnail thumbs/blends/exclusion.jpg.
        super("exclusion", 11);
    }
}

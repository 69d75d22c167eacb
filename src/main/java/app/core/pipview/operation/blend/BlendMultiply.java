package app.core.pipview.operation.blend;

/**
 * The multiply blend mode.
 */
public class BlendMultiply extends BlendHalfOperation {

    public BlendMultiply() {
        // Id 1; thumbnail thumbs/blends/multiply.jpg.
        super("multiply", 1);
    }
}

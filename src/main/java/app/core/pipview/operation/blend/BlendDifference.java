package app.core.pipview.operation.blend;

/**
 * The difference blend mode.
 */
public class BlendDifference extends BlendHalfOperation {

    public BlendDifference() {
        // Id 6; thumbnail thumbs/blends/difference.jpg.
        super("difference", 6);
    }
}

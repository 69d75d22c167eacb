package app.core.pipview.operation.blend;

/**
 * The darken blend mode.
 */
public class BlendDarken extends BlendHalfOperation {

    public BlendDarken() {
        // Id 4; thumbnail thumbs/blends/darken.jpg.
        super("darken", 4);
    }
}

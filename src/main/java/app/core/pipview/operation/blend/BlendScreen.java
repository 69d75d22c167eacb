package app.core.pipview.operation.blend;

/**
 * The screen blend mode.
 */
public class BlendScreen extends BlendHalfOperation {

    public BlendScreen() {
        // Id 2; thumbnail thumbs/blends/screen.jpg.
        super("screen", 2);
    }
}

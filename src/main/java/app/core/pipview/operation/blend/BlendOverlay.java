package app.core.pipview.operation.blend;

/**
 * The overlay blend mode.
 */
public class BlendOverlay extends BlendHalfOperation {

    public BlendOverlay() {
        // Id 3; thumbnail thumbs/blends/overlay.jpg.
        super("overlay", 3);
    }
}

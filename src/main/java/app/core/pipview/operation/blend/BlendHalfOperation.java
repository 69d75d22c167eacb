package app.core.pipview.operation.blend;

/**
 * A blend mode between two photos (normal, multiply, screen...): the mode is the parameter it
 * carries to the layers; it can be switched off (inactive) and limited to half the picture. A
 * stand-in: its look was shader code that is not here, and the layers draw the photos without it.
 */
public class BlendHalfOperation extends MultiBlendOperation {
    protected final String mode;
    /**
     * False by default, so a new mode starts switched off.
     */
    protected boolean active;

    public BlendHalfOperation(String mode, int id) {
        // No parts are passed, so the array is empty and getOperation returns this mode for every
        // pair.
        super(mode, "thumbs/blends/" + mode + ".jpg", id);
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

package app.core.pipview.operation.blend;

import app.core.pipview.operation.Operation;
import app.core.pipview.operation.half.HalfOperation;

/**
 * A blend over several photos: one operation per pair of neighbouring photos. Without parts of
 * its own, every pair uses this blend.
 */
public class MultiBlendOperation extends HalfOperation {
    protected Operation[] parts;

    public MultiBlendOperation(String name, String thumbPath, int id, Operation... parts) {
        super(name, thumbPath, id);
        // Kept as given; with no parts the array is empty, not null.
        this.parts = parts;
    }

    /** The operation blending photo i + 1 onto the ones below it. */
    public Operation getOperation(int i) {
        // A negative or too large i also falls back to this blend; a null entry is returned as it
        // is.
        return parts != null && i >= 0 && i < parts.length ? parts[i] : this;
    }
}

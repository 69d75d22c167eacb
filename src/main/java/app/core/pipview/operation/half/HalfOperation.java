package app.core.pipview.operation.half;

import app.core.pipview.ops.effects.extra.ToggleEffect;

/**
 * An operation of the half-effect editors: it applies to the whole picture or, with the half
 * effect on, to one half only.
 */
public class HalfOperation extends ToggleEffect {

    public HalfOperation(String name, String thumbPath, int id) {
        // Adds nothing to ToggleEffect; the class only sets these operations apart.
        super(name, thumbPath, id);
    }
}

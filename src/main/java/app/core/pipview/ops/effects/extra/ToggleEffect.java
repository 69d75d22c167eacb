package app.core.pipview.ops.effects.extra;

import app.core.pipview.operation.Operation;

/**
 * An operation that can apply to half of the picture only (the half-effect switch of the
 * editors).
 */
public class ToggleEffect extends Operation {
    /**
     * False by default, so the operation covers the whole picture until setHalfEffect(true) is
     * called.
     */
    protected boolean halfEffect;

    public ToggleEffect(String name, String thumbPath, int id) {
        super(name, thumbPath, id);
    }

    public boolean isHalfEffect() {
        return halfEffect;
    }

    public void setHalfEffect(boolean halfEffect) {
        this.halfEffect = halfEffect;
    }
}

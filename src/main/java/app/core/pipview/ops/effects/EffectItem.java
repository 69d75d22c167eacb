package app.core.pipview.ops.effects;

import app.core.pipview.ops.effects.extra.ToggleEffect;

/**
 * A mirror effect of the mirror editors: its kind (its number) and variant are the parameters it
 * carries to the layer; index is its place in the editor's list. A stand-in: its look was shader
 * code that is not here, and the layer draws the photo without it.
 */
public class EffectItem extends ToggleEffect {
    protected final int kind;
    protected final int variant;
    protected boolean visible = true;

    public EffectItem(int kind, int variant) {
        // Only variants above 1 get a suffix, so kind 7 variant 2 is named "Effect 7-2". The kind
        // doubles as the operation id, and no thumbnail path is given.
        super("Effect " + kind + (variant > 1 ? "-" + variant : ""), null, kind);
        this.kind = kind;
        this.variant = variant;
    }

    public int getKind() {
        return kind;
    }

    public int getVariant() {
        return variant;
    }

    /** Whether the editor lists the effect. */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

package app.core.pipview.ops.effects;

/**
 * Mirror effect number 7.
 */
public class Effect7 extends EffectItem {

    public Effect7() {
        super(7, 1);
    }

    /** The variant (2, 3...) of this effect. */
    public Effect7(int variant) {
        // Variant 2 is named "Effect 7-2"; variant 1 or less stays "Effect 7".
        super(7, variant);
    }
}

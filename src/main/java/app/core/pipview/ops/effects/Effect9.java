package app.core.pipview.ops.effects;

/**
 * Mirror effect number 9.
 */
public class Effect9 extends EffectItem {

    public Effect9() {
        super(9, 1);
    }

    /** The variant (2, 3...) of this effect. */
    public Effect9(int variant) {
        // Variant 2 is named "Effect 9-2"; variant 1 or less stays "Effect 9".
        super(9, variant);
    }
}

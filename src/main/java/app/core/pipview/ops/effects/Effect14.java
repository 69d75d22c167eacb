/*
 * A fixed EffectItem built from the arguments 14 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 14.
 */
public class Effect14 extends EffectItem {

    public Effect14() {
        super(14, 1);
    }
}

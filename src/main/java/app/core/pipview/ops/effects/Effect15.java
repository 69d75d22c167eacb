/*
 * A fixed EffectItem built from the arguments 15 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 15.
 */
public class Effect15 extends EffectItem {

    public Effect15() {
        super(15, 1);
    }
}

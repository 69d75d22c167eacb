/*
 * A fixed EffectItem built from the arguments 2 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 2.
 */
public class Effect2 extends EffectItem {

    public Effect2() {
        super(2, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 6 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 6.
 */
public class Effect6 extends EffectItem {

    public Effect6() {
        super(6, 1);
    }
}

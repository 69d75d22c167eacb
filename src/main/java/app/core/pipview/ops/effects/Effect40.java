/*
 * A fixed EffectItem built from the arguments 40 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 40.
 */
public class Effect40 extends EffectItem {

    public Effect40() {
        super(40, 1);
    }
}

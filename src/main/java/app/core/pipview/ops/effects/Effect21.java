/*
 * A fixed EffectItem built from the arguments 21 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 21.
 */
public class Effect21 extends EffectItem {

    public Effect21() {
        super(21, 1);
    }
}

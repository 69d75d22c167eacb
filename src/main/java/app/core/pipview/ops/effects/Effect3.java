/*
 * A fixed EffectItem built from the arguments 3 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 3.
 */
public class Effect3 extends EffectItem {

    public Effect3() {
        super(3, 1);
    }
}

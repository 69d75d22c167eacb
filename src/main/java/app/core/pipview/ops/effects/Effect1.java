/*
 * A fixed EffectItem built from the arguments 1 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 1.
 */
public class Effect1 extends EffectItem {

    public Effect1() {
        super(1, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 5 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 5.
 */
public class Effect5 extends EffectItem {

    public Effect5() {
        super(5, 1);
    }
}

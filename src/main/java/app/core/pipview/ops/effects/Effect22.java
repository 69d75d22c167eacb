/*
 * A fixed EffectItem built from the arguments 22 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 22.
 */
public class Effect22 extends EffectItem {

    public Effect22() {
        super(22, 1);
    }
}

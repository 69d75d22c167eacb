/*
 * A fixed EffectItem built from the arguments 24 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 24.
 */
public class Effect24 extends EffectItem {

    public Effect24() {
        super(24, 1);
    }
}

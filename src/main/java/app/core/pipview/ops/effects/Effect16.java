/*
 * A fixed EffectItem built from the arguments 16 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 16.
 */
public class Effect16 extends EffectItem {

    public Effect16() {
        super(16, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 32 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 32.
 */
public class Effect32 extends EffectItem {

    public Effect32() {
        super(32, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 42 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 42.
 */
public class Effect42 extends EffectItem {

    public Effect42() {
        super(42, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 38 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 38.
 */
public class Effect38 extends EffectItem {

    public Effect38() {
        super(38, 1);
    }
}

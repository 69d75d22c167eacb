/*
 * A fixed EffectItem built from the arguments 4 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 4.
 */
public class Effect4 extends EffectItem {

    public Effect4() {
        super(4, 1);
    }
}

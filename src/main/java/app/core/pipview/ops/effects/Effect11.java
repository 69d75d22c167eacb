/*
 * A fixed EffectItem built from the arguments 11 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 11.
 */
public class Effect11 extends EffectItem {

    public Effect11() {
        super(11, 1);
    }
}

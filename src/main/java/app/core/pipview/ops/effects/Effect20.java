/*
 * A fixed EffectItem built from the arguments 20 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 20.
 */
public class Effect20 extends EffectItem {

    public Effect20() {
        super(20, 1);
    }
}

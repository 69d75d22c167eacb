/*
 * A fixed EffectItem built from the arguments 33 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 33.
 */
public class Effect33 extends EffectItem {

    public Effect33() {
        super(33, 1);
    }
}

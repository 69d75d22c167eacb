/*
 * A fixed EffectItem built from the arguments 35 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 35.
 */
public class Effect35 extends EffectItem {

    public Effect35() {
        super(35, 1);
    }
}

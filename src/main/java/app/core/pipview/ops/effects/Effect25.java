/*
 * A fixed EffectItem built from the arguments 25 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 25.
 */
public class Effect25 extends EffectItem {

    public Effect25() {
        super(25, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 17 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 17.
 */
public class Effect17 extends EffectItem {

    public Effect17() {
        super(17, 1);
    }
}

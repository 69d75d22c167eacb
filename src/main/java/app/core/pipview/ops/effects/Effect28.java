/*
 * A fixed EffectItem built from the arguments 28 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 28.
 */
public class Effect28 extends EffectItem {

    public Effect28() {
        super(28, 1);
    }
}

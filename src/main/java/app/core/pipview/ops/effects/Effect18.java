/*
 * A fixed EffectItem built from the arguments 18 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 18.
 */
public class Effect18 extends EffectItem {

    public Effect18() {
        super(18, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 41 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 41.
 */
public class Effect41 extends EffectItem {

    public Effect41() {
        super(41, 1);
    }
}

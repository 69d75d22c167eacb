/*
 * A fixed EffectItem built from the arguments 49 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 49.
 */
public class Effect49 extends EffectItem {

    public Effect49() {
        super(49, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 23 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 23.
 */
public class Effect23 extends EffectItem {

    public Effect23() {
        super(23, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 12 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 12.
 */
public class Effect12 extends EffectItem {

    public Effect12() {
        super(12, 1);
    }
}

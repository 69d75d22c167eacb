/*
 * A fixed EffectItem built from the arguments 45 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 45.
 */
public class Effect45 extends EffectItem {

    public Effect45() {
        super(45, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 10 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 10.
 */
public class Effect10 extends EffectItem {

    public Effect10() {
        super(10, 1);
    }
}

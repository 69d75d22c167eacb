/*
 * A fixed EffectItem built from the arguments 37 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 37.
 */
public class Effect37 extends EffectItem {

    public Effect37() {
        super(37, 1);
    }
}

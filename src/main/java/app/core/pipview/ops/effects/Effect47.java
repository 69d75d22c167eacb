/*
 * A fixed EffectItem built from the arguments 47 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 47.
 */
public class Effect47 extends EffectItem {

    public Effect47() {
        super(47, 1);
    }
}

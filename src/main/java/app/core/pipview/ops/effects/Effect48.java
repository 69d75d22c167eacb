/*
 * A fixed EffectItem built from the arguments 48 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 48.
 */
public class Effect48 extends EffectItem {

    public Effect48() {
        super(48, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 36 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 36.
 */
public class Effect36 extends EffectItem {

    public Effect36() {
        super(36, 1);
    }
}

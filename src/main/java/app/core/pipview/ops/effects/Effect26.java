/*
 * A fixed EffectItem built from the arguments 26 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 26.
 */
public class Effect26 extends EffectItem {

    public Effect26() {
        super(26, 1);
    }
}

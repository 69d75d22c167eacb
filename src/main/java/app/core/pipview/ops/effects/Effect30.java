/*
 * A fixed EffectItem built from the arguments 30 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 30.
 */
public class Effect30 extends EffectItem {

    public Effect30() {
        super(30, 1);
    }
}

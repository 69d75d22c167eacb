/*
 * A fixed EffectItem built from the arguments 34 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 34.
 */
public class Effect34 extends EffectItem {

    public Effect34() {
        super(34, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 31 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 31.
 */
public class Effect31 extends EffectItem {

    public Effect31() {
        super(31, 1);
    }
}

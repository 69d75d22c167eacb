/*
 * A fixed EffectItem built from the arguments 39 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 39.
 */
public class Effect39 extends EffectItem {

    public Effect39() {
        super(39, 1);
    }
}

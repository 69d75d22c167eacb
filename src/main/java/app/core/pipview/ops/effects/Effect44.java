/*
 * A fixed EffectItem built from the arguments 44 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 44.
 */
public class Effect44 extends EffectItem {

    public Effect44() {
        super(44, 1);
    }
}

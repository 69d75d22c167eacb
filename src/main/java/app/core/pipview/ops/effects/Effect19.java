/*
 * A fixed EffectItem built from the arguments 19 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 19.
 */
public class Effect19 extends EffectItem {

    public Effect19() {
        super(19, 1);
    }
}

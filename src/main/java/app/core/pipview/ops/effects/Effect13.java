/*
 * A fixed EffectItem built from the arguments 13 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 13.
 */
public class Effect13 extends EffectItem {

    public Effect13() {
        super(13, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 46 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 46.
 */
public class Effect46 extends EffectItem {

    public Effect46() {
        super(46, 1);
    }
}

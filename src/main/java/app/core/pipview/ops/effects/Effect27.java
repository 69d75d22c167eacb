/*
 * A fixed EffectItem built from the arguments 27 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 27.
 */
public class Effect27 extends EffectItem {

    public Effect27() {
        super(27, 1);
    }
}

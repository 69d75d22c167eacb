/*
 * A fixed EffectItem built from the arguments 50 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 50.
 */
public class Effect50 extends EffectItem {

    public Effect50() {
        super(50, 1);
    }
}

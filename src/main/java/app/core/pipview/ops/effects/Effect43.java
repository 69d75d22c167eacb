/*
 * A fixed EffectItem built from the arguments 43 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 43.
 */
public class Effect43 extends EffectItem {

    public Effect43() {
        super(43, 1);
    }
}

/*
 * A fixed EffectItem built from the arguments 29 and 1 only.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 29.
 */
public class Effect29 extends EffectItem {

    public Effect29() {
        super(29, 1);
    }
}

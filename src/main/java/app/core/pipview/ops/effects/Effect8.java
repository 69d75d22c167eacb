/*
 * Effect kind 8, always built as variant 1 through EffectItem.
 */
package app.core.pipview.ops.effects;

/**
 * Mirror effect number 8.
 */
public class Effect8 extends EffectItem {

    public Effect8() {
        super(8, 1);
    }
}

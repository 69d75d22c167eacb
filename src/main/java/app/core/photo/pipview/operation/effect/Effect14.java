package app.core.photo.pipview.operation.effect;

/**
 * Filter number 14 of the filter list.
 */
public class Effect14 extends EffectBase {

    public Effect14() {
        // Kind 14; the name becomes "Effect 14".
        super(14);
    }
}

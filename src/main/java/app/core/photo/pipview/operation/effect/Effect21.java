package app.core.photo.pipview.operation.effect;

/**
 * Filter number 21 of the filter list.
 */
public class Effect21 extends EffectBase {

    public Effect21() {
        // Kind 21; the name becomes "Effect 21".
        super(21);
    }
}

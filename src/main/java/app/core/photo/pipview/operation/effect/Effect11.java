package app.core.photo.pipview.operation.effect;

/**
 * Filter number 11 of the filter list.
 */
public class Effect11 extends EffectBase {

    public Effect11() {
        // Kind 11; the name becomes "Effect 11".
        super(11);
    }
}

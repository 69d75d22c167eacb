package app.core.photo.pipview.operation.effect;

/**
 * Filter number 29 of the filter list.
 */
public class Effect29 extends EffectBase {

    public Effect29() {
        // Kind 29; the name becomes "Effect 29".
        super(29);
    }
}

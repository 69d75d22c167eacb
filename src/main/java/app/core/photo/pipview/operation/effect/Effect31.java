package app.core.photo.pipview.operation.effect;

/**
 * Filter number 31 of the filter list.
 */
public class Effect31 extends EffectBase {

    public Effect31() {
        // Kind 31; the name becomes "Effect 31".
        super(31);
    }
}

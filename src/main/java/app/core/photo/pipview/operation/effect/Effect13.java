package app.core.photo.pipview.operation.effect;

/**
 * Filter number 13 of the filter list.
 */
public class Effect13 extends EffectBase {

    public Effect13() {
        // Kind 13; the name becomes "Effect 13".
        super(13);
    }
}

package app.core.photo.pipview.operation.effect;

/**
 * Filter number 24 of the filter list.
 */
public class Effect24 extends EffectBase {

    public Effect24() {
        // Kind 24; the name becomes "Effect 24".
        super(24);
    }
}

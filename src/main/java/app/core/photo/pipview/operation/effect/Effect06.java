package app.core.photo.pipview.operation.effect;

/**
 * Filter number 6 of the filter list.
 */
public class Effect06 extends EffectBase {

    public Effect06() {
        // Kind 6; the name becomes "Effect 6".
        super(6);
    }
}

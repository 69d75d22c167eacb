package app.core.photo.pipview.operation.effect;

/**
 * Filter number 16 of the filter list.
 */
public class Effect16 extends EffectBase {

    public Effect16() {
        // Kind 16; the name becomes "Effect 16".
        super(16);
    }
}

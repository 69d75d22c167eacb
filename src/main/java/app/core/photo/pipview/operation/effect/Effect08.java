package app.core.photo.pipview.operation.effect;

/**
 * Filter number 8 of the filter list.
 */
public class Effect08 extends EffectBase {

    public Effect08() {
        // Kind 8; the name becomes "Effect 8".
        super(8);
    }
}

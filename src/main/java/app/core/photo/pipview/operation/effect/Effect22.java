package app.core.photo.pipview.operation.effect;

/**
 * Filter number 22 of the filter list.
 */
public class Effect22 extends EffectBase {

    public Effect22() {
        // Kind 22; the name becomes "Effect 22".
        super(22);
    }
}

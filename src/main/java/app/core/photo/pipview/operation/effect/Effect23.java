package app.core.photo.pipview.operation.effect;

/**
 * Filter number 23 of the filter list.
 */
public class Effect23 extends EffectBase {

    public Effect23() {
        // Kind 23; the name becomes "Effect 23".
        super(23);
    }
}

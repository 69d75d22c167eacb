package app.core.photo.pipview.operation.effect;

/**
 * Filter number 25 of the filter list.
 */
public class Effect25 extends EffectBase {

    public Effect25() {
        // Kind 25; the name becomes "Effect 25".
        super(25);
    }
}

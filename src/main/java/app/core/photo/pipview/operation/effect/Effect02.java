package app.core.photo.pipview.operation.effect;

/**
 * Filter number 2 of the filter list.
 */
public class Effect02 extends EffectBase {

    public Effect02() {
        // Kind 2; the name becomes "Effect 2".
        super(2);
    }
}

package app.core.photo.pipview.operation.effect;

/**
 * Filter number 7 of the filter list.
 */
public class Effect07 extends EffectBase {

    public Effect07() {
        // Kind 7; the name becomes "Effect 7".
        super(7);
    }
}

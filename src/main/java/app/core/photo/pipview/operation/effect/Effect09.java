package app.core.photo.pipview.operation.effect;

/**
 * Filter number 9 of the filter list.
 */
public class Effect09 extends EffectBase {

    public Effect09() {
        // Kind 9; the name becomes "Effect 9".
        super(9);
    }
}

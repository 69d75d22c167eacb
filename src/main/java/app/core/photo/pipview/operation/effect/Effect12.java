package app.core.photo.pipview.operation.effect;

/**
 * Filter number 12 of the filter list.
 */
public class Effect12 extends EffectBase {

    public Effect12() {
        // Kind 12; the name becomes "Effect 12".
        super(12);
    }
}

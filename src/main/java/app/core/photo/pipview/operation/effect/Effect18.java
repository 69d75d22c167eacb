package app.core.photo.pipview.operation.effect;

/**
 * Filter number 18 of the filter list.
 */
public class Effect18 extends EffectBase {

    public Effect18() {
        // Kind 18; the name becomes "Effect 18".
        super(18);
    }
}

package app.core.photo.pipview.operation.effect;

/**
 * Filter number 17 of the filter list.
 */
public class Effect17 extends EffectBase {

    public Effect17() {
        // Kind 17; the name becomes "Effect 17".
        super(17);
    }
}

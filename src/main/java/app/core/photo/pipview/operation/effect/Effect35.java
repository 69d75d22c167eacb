package app.core.photo.pipview.operation.effect;

/**
 * Filter number 35 of the filter list.
 */
public class Effect35 extends EffectBase {

    public Effect35() {
        // Kind 35; the name becomes "Effect 35".
        super(35);
    }
}

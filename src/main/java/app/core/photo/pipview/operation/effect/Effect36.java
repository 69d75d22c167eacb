package app.core.photo.pipview.operation.effect;

/**
 * Filter number 36 of the filter list.
 */
public class Effect36 extends EffectBase {

    public Effect36() {
        // Kind 36; the name becomes "Effect 36".
        super(36);
    }
}

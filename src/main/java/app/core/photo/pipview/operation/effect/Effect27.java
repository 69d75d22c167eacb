package app.core.photo.pipview.operation.effect;

/**
 * Filter number 27 of the filter list.
 */
public class Effect27 extends EffectBase {

    public Effect27() {
        // Kind 27; the name becomes "Effect 27".
        super(27);
    }
}

package app.core.photo.pipview.operation.effect;

/**
 * Filter number 1 of the filter list.
 */
public class Effect01 extends EffectBase {

    public Effect01() {
        // Kind 1; the name becomes "Effect 1".
        super(1);
    }
}

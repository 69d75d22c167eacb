package app.core.photo.pipview.operation.effect;

/**
 * Filter number 33 of the filter list.
 */
public class Effect33 extends EffectBase {

    public Effect33() {
        // Kind 33; the name becomes "Effect 33".
        super(33);
    }
}

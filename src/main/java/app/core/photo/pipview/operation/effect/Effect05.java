package app.core.photo.pipview.operation.effect;

/**
 * Filter number 5 of the filter list.
 */
public class Effect05 extends EffectBase {

    public Effect05() {
        // Kind 5; the name becomes "Effect 5".
        super(5);
    }
}

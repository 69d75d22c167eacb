package app.core.photo.pipview.operation.effect;

/**
 * Filter number 3 of the filter list.
 */
public class Effect03 extends EffectBase {

    public Effect03() {
        // Kind 3; the name becomes "Effect 3".
        super(3);
    }
}

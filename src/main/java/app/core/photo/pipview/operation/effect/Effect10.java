package app.core.photo.pipview.operation.effect;

/**
 * Filter number 10 of the filter list.
 */
public class Effect10 extends EffectBase {

    public Effect10() {
        // Kind 10; the name becomes "Effect 10".
        super(10);
    }
}

package app.core.photo.pipview.operation.effect;

/**
 * Filter number 15 of the filter list.
 */
public class Effect15 extends EffectBase {

    public Effect15() {
        // Kind 15; the name becomes "Effect 15".
        super(15);
    }
}

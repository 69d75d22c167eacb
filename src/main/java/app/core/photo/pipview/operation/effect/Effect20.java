package app.core.photo.pipview.operation.effect;

/**
 * Filter number 20 of the filter list.
 */
public class Effect20 extends EffectBase {

    public Effect20() {
        // Kind 20; the name becomes "Effect 20".
        super(20);
    }
}

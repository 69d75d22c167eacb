package app.core.photo.pipview.operation.effect;

/**
 * Filter number 32 of the filter list.
 */
public class Effect32 extends EffectBase {

    public Effect32() {
        // Kind 32; the name becomes "Effect 32".
        super(32);
    }
}

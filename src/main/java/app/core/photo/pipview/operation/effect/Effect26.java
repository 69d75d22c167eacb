package app.core.photo.pipview.operation.effect;

/**
 * Filter number 26 of the filter list.
 */
public class Effect26 extends EffectBase {

    public Effect26() {
        // Kind 26; the name becomes "Effect 26".
        super(26);
    }
}

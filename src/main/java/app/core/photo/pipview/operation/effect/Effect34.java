package app.core.photo.pipview.operation.effect;

/**
 * Filter number 34 of the filter list.
 */
public class Effect34 extends EffectBase {

    public Effect34() {
        // Kind 34; the name becomes "Effect 34".
        super(34);
    }
}

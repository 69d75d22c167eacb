package app.core.photo.pipview.operation.effect;

/**
 * Filter number 30 of the filter list.
 */
public class Effect30 extends EffectBase {

    public Effect30() {
        // Kind 30; the name becomes "Effect 30".
        super(30);
    }
}

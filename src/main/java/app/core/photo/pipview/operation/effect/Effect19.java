package app.core.photo.pipview.operation.effect;

/**
 * Filter number 19 of the filter list.
 */
public class Effect19 extends EffectBase {

    public Effect19() {
        // Kind 19; the name becomes "Effect 19".
        super(19);
    }
}

package app.core.photo.pipview.operation.effect;

/**
 * Filter number 4 of the filter list.
 */
public class Effect04 extends EffectBase {

    public Effect04() {
        // Kind 4; the name becomes "Effect 4".
        super(4);
    }
}

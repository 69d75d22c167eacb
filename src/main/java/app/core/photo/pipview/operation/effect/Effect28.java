package app.core.photo.pipview.operation.effect;

/**
 * Filter number 28 of the filter list.
 */
public class Effect28 extends EffectBase {

    public Effect28() {
        // Kind 28; the name becomes "Effect 28".
        super(28);
    }
}

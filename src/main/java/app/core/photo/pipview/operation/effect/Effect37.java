package app.core.photo.pipview.operation.effect;

/**
 * Filter 37, a family of look-up variants numbered from 100; the variant is its parameter.
 */
public class Effect37 extends EffectBase {
    private final int variant;

    public Effect37(int variant) {
        super(37);
        this.variant = variant;
        // The id and name follow the variant while the kind stays 37. Variant 104 gives id 104 and
        // "Effect 37-104".
        this.id = variant;
        this.name = "Effect 37-" + variant;
    }

    public int getVariant() {
        return variant;
    }
}

package ui.curve.preset;

/**
 * One cell of a curve layout, bounded by four split lines.
 */
public class CurveRegion {
    public final CurvePoint left;
    public final CurvePoint top;
    public final CurvePoint right;
    public final CurvePoint bottom;

    /**
     * The region keeps the line objects, not their positions, so a later move of a line changes
     * this region's bounds.
     */
    public CurveRegion(CurvePoint left, CurvePoint top, CurvePoint right, CurvePoint bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}

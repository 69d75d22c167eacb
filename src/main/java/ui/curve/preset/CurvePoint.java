package ui.curve.preset;

/**
 * One split line of a curve layout, in 0..1 layout coordinates. A horizontal line lies at
 * y = position and runs from its start to its end line (both vertical); a vertical one lies at
 * x = position between two horizontal lines. previous and next are the parallel lines on either
 * side: a drag keeps the line between them. Lines without a neighbour on one side are the outer
 * edges and do not move.
 */
public class CurvePoint {
    /** How close (in layout units) a touch has to be to pick the line. */
    private static final float TOUCH_TOLERANCE = 0.05f;
    /** The least distance kept between a line and its neighbours. */
    private static final float MIN_GAP = 0.1f;

    public float position;
    public final boolean horizontal;
    public CurvePoint start;
    public CurvePoint end;
    public CurvePoint[] next;
    public CurvePoint[] previous;
    /**
     * The default border is 0.01 layout units.
     */
    private float borderWidth = 0.01f;

    public CurvePoint(float position, boolean horizontal) {
        this.position = position;
        this.horizontal = horizontal;
    }

    /** Outer edges take the whole border; inner lines give half to each side. */
    public float getInset() {
        return isEdge() ? borderWidth : borderWidth / 2;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    private boolean isEdge() {
        // A null neighbour array and an empty one both mean no neighbour on that side.
        return previous == null || previous.length == 0 || next == null || next.length == 0;
    }

    /** Whether the point (x, y) lies on this line, within the touch tolerance. */
    public boolean contains(float x, float y) {
        float along = horizontal ? x : y;
        float across = horizontal ? y : x;
        // A line without a start or end runs from 0 to 1.
        float from = start != null ? start.position : 0;
        float to = end != null ? end.position : 1;
        // Taking min and max lets start lie after end. The tolerance counts its own border as
        // inside.
        return Math.abs(across - position) <= TOUCH_TOLERANCE
                && along >= Math.min(from, to) && along <= Math.max(from, to);
    }

    /**
     * Moves the line to the point's y (horizontal) or x (vertical), kept at least MIN_GAP from
     * the lines before and after it. Outer edges stay.
     */
    public void moveTo(float x, float y) {
        if (isEdge()) {
            return;
        }
        float target = horizontal ? y : x;
        float low = 0;
        // The nearest line before this one sets the low bound; with no lines, 0 does.
        for (CurvePoint p : previous) {
            low = Math.max(low, p.position);
        }
        float high = 1;
        for (CurvePoint p : next) {
            high = Math.min(high, p.position);
        }
        // If the room is under two gaps, the clamp would cross itself, so the line stays.
        // Neighbours at 0.3 and 0.45 block the move.
        if (high - low < 2 * MIN_GAP) {
            return;
        }
        // Between 0.2 and 0.8, a target of 0.95 lands at 0.7 and 0.05 at 0.3.
        position = Math.max(low + MIN_GAP, Math.min(high - MIN_GAP, target));
    }
}

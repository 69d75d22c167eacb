package app.core.pipview.operation.shape;

import app.core.pipview.operation.Operation;

/**
 * A shape template: paths[0] is the visible shape image drawn over the photos, paths[1] the
 * region mask (720 px wide, region i has the value i in the low byte of its pixels), and
 * shapeCount the number of regions in the mask.
 */
public class ShapeTemplate extends Operation {
    protected int shapeCount;

    public ShapeTemplate(String name, String thumbPath, int id, int shapeCount, String... paths) {
        super(name, thumbPath, id);
        // Not checked against the regions actually present in the mask.
        this.shapeCount = shapeCount;
        // The varargs array is stored as given; with no paths it is empty, not null.
        this.paths = paths;
    }

    public int getShapeCount() {
        return shapeCount;
    }
}

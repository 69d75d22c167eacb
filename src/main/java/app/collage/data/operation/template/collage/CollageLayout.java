package app.collage.data.operation.template.collage;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.collage.data.operation.template.TemplateLayout;

/**
 * A collage layout: one cell per photo, each a rectangle in 0..1 layout coordinates (x right,
 * y down). Without a thumbnail asset its thumbnail is drawn from the cells.
 */
public class CollageLayout extends TemplateLayout {
    protected final RectF[] cells;

    public CollageLayout(String name, String thumbPath, int id, RectF... cells) {
        // The cell count handed to the template is the number of rectangles. The array is kept as
        // given, not copied.
        super(name, thumbPath, id, cells.length);
        this.cells = cells;
    }

    public int getCellCount() {
        return cells.length;
    }

    public RectF getCell(int index) {
        return cells[index];
    }

    public RectF[] getCells() {
        return cells;
    }

    /** The index of the cell holding the point (0..1 coordinates), or -1. */
    public int findCell(float x, float y) {
        for (int i = 0; i < cells.length; i++) {
            // Cells are tested in order, so where rectangles overlap the lower index wins.
            // RectF.contains takes left and top edges but not right and bottom, so a point on a
            // shared edge belongs to the cell to its right or below.
            if (cells[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Bitmap getBitmap() {
        // The thumbnail asset is tried first. The cells are drawn only without a path or when that
        // load yields null.
        Bitmap bitmap = thumbPath != null ? super.getBitmap() : null;
        if (bitmap != null) {
            return bitmap;
        }
        return drawCells(cells);
    }
}

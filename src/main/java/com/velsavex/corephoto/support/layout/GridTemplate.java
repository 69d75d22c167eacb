package com.velsavex.corephoto.support.layout;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.collage.data.operation.template.TemplateLayout;

/**
 * A grid template of the grid collage and the collage camera: one cell per photo, each a
 * rectangle in 0..1 layout coordinates (x right, y down). It is not a CollageLayout, which the
 * template screen routes to the other collage editor. Its thumbnail is drawn from the cells.
 */
public class GridTemplate extends TemplateLayout {
    protected final RectF[] cells;

    public GridTemplate(int id, RectF... cells) {
        // The photo count equals the number of cells; no cells gives a count of 0.
        super(null, null, id, cells.length);
        // The array is kept as passed, so later changes to it show in getCells and the thumbnail.
        this.cells = cells;
    }

    public RectF[] getCells() {
        return cells;
    }

    @Override
    public Bitmap getBitmap() {
        // The thumbnail is drawn from the cells anew on every call.
        return drawCells(cells);
    }
}

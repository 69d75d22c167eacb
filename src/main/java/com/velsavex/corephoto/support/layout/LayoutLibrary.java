package com.velsavex.corephoto.support.layout;

import android.graphics.RectF;

import app.core.pipview.operation.Operation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The grid templates: for a photo count, the photos set in one to four rows (and the same turned
 * into columns), the cells of a row sharing its width evenly and the first rows taking the extra
 * photos.
 */
public final class LayoutLibrary {
    /** The largest photo count of the camera grids. */
    private static final int MAX_GRID_PHOTOS = 9;

    private LayoutLibrary() {
    }

    /**
     * A new list of the grid templates for photoCount photos (empty for fewer than one).
     */
    public static List<Operation> getLayoutList(int photoCount) {
        List<Operation> list = new ArrayList<>();
        if (photoCount < 1) {
            return list;
        }
        // Some shapes come out twice and are kept once. For two photos, the single row turned into
        // a column matches the two rows side by side. For one photo, both ways give the whole
        // frame.
        Set<String> seen = new HashSet<>();
        // At most four bands, and never more bands than photos, so no band is empty.
        int maxRows = Math.min(photoCount, 4);
        for (int rows = 1; rows <= maxRows; rows++) {
            RectF[] byRows = rowCells(photoCount, rows, false);
            if (seen.add(key(byRows))) {
                // A template's id is its position in this list.
                list.add(new GridTemplate(list.size(), byRows));
            }
            RectF[] byColumns = rowCells(photoCount, rows, true);
            if (seen.add(key(byColumns))) {
                list.add(new GridTemplate(list.size(), byColumns));
            }
        }
        return list;
    }

    /**
     * The grids of the collage camera: the templates for one to nine photos, in that order.
     */
    public static List<Operation> getGridList() {
        List<Operation> list = new ArrayList<>();
        for (int count = 1; count <= MAX_GRID_PHOTOS; count++) {
            for (Operation template : getLayoutList(count)) {
                // Ids are renumbered across all counts. getLayoutList starts at 0 for each count,
                // so its ids would repeat here.
                template.setId(list.size());
                list.add(template);
            }
        }
        return list;
    }

    /**
     * count cells in rows bands; with turned, the bands are columns.
     */
    private static RectF[] rowCells(int count, int rows, boolean turned) {
        RectF[] cells = new RectF[count];
        int index = 0;
        for (int row = 0; row < rows; row++) {
            // Earlier bands take the remainder: 5 photos in 2 rows gives 3 cells, then 2.
            int inRow = count / rows + (row < count % rows ? 1 : 0);
            float top = row * 1f / rows;
            float bottom = (row + 1) * 1f / rows;
            for (int col = 0; col < inRow; col++) {
                float left = col * 1f / inRow;
                float right = (col + 1) * 1f / inRow;
                // Turning swaps x and y, so each row band becomes a column band.
                cells[index++] = turned ? new RectF(top, left, bottom, right) : new RectF(left, top, right, bottom);
            }
        }
        return cells;
    }

    private static String key(RectF[] cells) {
        StringBuilder sb = new StringBuilder();
        for (RectF cell : cells) {
            // The key joins every cell in order. Two templates match only with the same cells in
            // the same order.
            sb.append(cell.toShortString());
        }
        return sb.toString();
    }
}

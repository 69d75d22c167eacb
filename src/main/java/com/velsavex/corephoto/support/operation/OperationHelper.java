package com.velsavex.corephoto.support.operation;

import android.graphics.RectF;

import app.collage.data.operation.template.collage.CollageLayout;
import app.core.pipview.operation.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * The classic collage layouts: for a photo count, every even grid (columns x rows = count), and
 * from three photos on, one large photo above or beside a row or column of the others.
 */
public final class OperationHelper {

    private OperationHelper() {
    }

    /**
     * A new list of the layouts for photoCount photos (empty for fewer than one).
     */
    public static List<Operation> createLayouts(int photoCount) {
        List<Operation> list = new ArrayList<>();
        if (photoCount < 1) {
            return list;
        }
        // There is one grid for each divisor. 6 photos give 1x6, 2x3, 3x2 and 6x1 (columns x
        // rows).
        for (int columns = 1; columns <= photoCount; columns++) {
            if (photoCount % columns == 0) {
                // The id is the position in the list, so ids run 0, 1, 2... for each count.
                list.add(new CollageLayout(null, null, list.size(), grid(columns, photoCount / columns)));
            }
        }
        // With two photos, both large-first layouts would repeat the 1x2 and 2x1 grids cell for
        // cell.
        if (photoCount >= 3) {
            list.add(new CollageLayout(null, null, list.size(), largeFirst(photoCount, false)));
            list.add(new CollageLayout(null, null, list.size(), largeFirst(photoCount, true)));
        }
        return list;
    }

    private static RectF[] grid(int columns, int rows) {
        RectF[] cells = new RectF[columns * rows];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Cells are filled row by row, with index row * columns + col.
                cells[row * columns + col] = new RectF(col * 1f / columns, row * 1f / rows,
                        (col + 1) * 1f / columns, (row + 1) * 1f / rows);
            }
        }
        return cells;
    }

    /**
     * The first photo takes the top half (or, beside, the left half); the others share the rest.
     */
    private static RectF[] largeFirst(int count, boolean beside) {
        RectF[] cells = new RectF[count];
        cells[0] = beside ? new RectF(0f, 0f, 0.5f, 1f) : new RectF(0f, 0f, 1f, 0.5f);
        int others = count - 1;
        for (int i = 0; i < others; i++) {
            // The others share the other half evenly. With 4 photos, each takes a third.
            float start = i * 1f / others;
            float end = (i + 1) * 1f / others;
            cells[i + 1] = beside ? new RectF(0.5f, start, 1f, end) : new RectF(start, 0.5f, end, 1f);
        }
        return cells;
    }
}

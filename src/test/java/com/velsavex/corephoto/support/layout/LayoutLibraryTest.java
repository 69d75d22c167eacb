package com.velsavex.corephoto.support.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import app.collage.data.operation.template.collage.CollageLayout;
import app.core.pipview.operation.Operation;

import com.velsavex.corephoto.support.operation.OperationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The collage layouts by image count: each has one cell a photo, the cells tile the picture, a point finds its cell. */
@RunWith(RobolectricTestRunner.class)
public class LayoutLibraryTest {

    @Test
    public void gridLayoutsForEachImageCountTileThePicture() {
        // With no images there are no layouts, so the list is empty rather than null.
        assertTrue(LayoutLibrary.getLayoutList(0).isEmpty());
        for (int n = 1; n <= 6; n++) {
            List<Operation> layouts = LayoutLibrary.getLayoutList(n);
            assertTrue(!layouts.isEmpty());
            Set<String> distinct = new HashSet<>();
            for (int i = 0; i < layouts.size(); i++) {
                GridTemplate grid = (GridTemplate) layouts.get(i);
                // Ids must run 0, 1, 2 … in list order, as the list index is the id.
                assertEquals(i, grid.getId());
                assertTiles(n, grid.getCells());
                // The printed cell array is the layout's key; two layouts with the same cells
                // share one key, so the size check below catches duplicates.
                distinct.add(java.util.Arrays.toString(grid.getCells()));
            }
            assertEquals(layouts.size(), distinct.size());
        }
        // the camera grids: the lists for one to nine photos in turn, numbered through
        List<Operation> grids = LayoutLibrary.getGridList();
        assertEquals(1, ((GridTemplate) grids.get(0)).getCells().length);
        assertEquals(2, ((GridTemplate) grids.get(1)).getCells().length);
        // Ids run on across all image counts, so the last grid's id is the list size minus one.
        assertEquals(grids.size() - 1, grids.get(grids.size() - 1).getId());
        assertEquals(9, ((GridTemplate) grids.get(grids.size() - 1)).getCells().length);
    }

    @Test
    public void classicLayoutsByImageCountAndTheCellUnderAPoint() {
        assertEquals(2, OperationHelper.createLayouts(2).size());         // 1 x 2, 2 x 1
        assertEquals(3 + 2, OperationHelper.createLayouts(4).size());     // 1 x 4, 2 x 2, 4 x 1, big first top / left
        for (int n = 1; n <= 6; n++) {
            for (Operation op : OperationHelper.createLayouts(n)) {
                CollageLayout layout = (CollageLayout) op;
                assertTiles(n, layout.getCells());
                for (int i = 0; i < n; i++) {
                    RectF cell = layout.getCell(i);
                    // The centre of cell i must map back to i, so cells are found in the same
                    // order they are stored.
                    assertEquals(i, layout.findCell(cell.centerX(), cell.centerY()));
                }
                // The point x = 1.5 lies right of the unit square, so no cell holds it.
                assertEquals(-1, layout.findCell(1.5f, 0.5f));
            }
        }
    }

    /** n cells inside the unit square whose areas add up to it, so none overlaps another. */
    private static void assertTiles(int n, RectF[] cells) {
        assertEquals(n, cells.length);
        float area = 0;
        for (RectF cell : cells) {
            // The 0.0001 slack allows for float rounding: three columns of 1/3 can end a hair past
            // 1.
            assertTrue(cell.toString(), cell.left >= 0 && cell.top >= 0 && cell.right <= 1.0001f && cell.bottom <= 1.0001f);
            assertTrue(cell.width() > 0 && cell.height() > 0);
            area += cell.width() * cell.height();
        }
        assertEquals(1f, area, 1e-4f);
    }
}

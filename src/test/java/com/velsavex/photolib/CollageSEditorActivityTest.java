/*
 * Runs the shape collage editor on three generated photos with template index 1, and checks in
 * turn the opening layout, a new layout picked through the layout tool, how the border sliders
 * inset each cell's frame, and which layer a tap selects. CollageRun opens the activity with the
 * view's GL thread stopped, so after each change the test drains the GLSurfaceView queue itself
 * before it reads the view. The steps depend on their order: the border and touch checks use the
 * cells of the layout picked in the second step, not the one the editor opened with.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.camera.ui.MainEditorHelper;
import app.collage.data.operation.template.collage.CollageLayout;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.CollageEditorView;

import com.velsavex.corephoto.support.operation.OperationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The shape collage (picker type 2, classic templates): its layouts, the border sliders and the cell under a touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageSEditorActivityTest {

    @Test
    public void layoutsAndBordersSetTheCellGeometryAndATouchPicksItsCell() throws Exception {
        // CollageRun.extras gives the photos widths of 80, 100 and 120 pixels and different
        // colours, so paths read back in the wrong cells fail the array comparisons.
        Intent extras = CollageRun.extras(3).putExtra("INTENT_TEMPLATE_INDEX", 1);
        String[] paths = extras.getStringArrayExtra("INTENT_PATHS");
        Activity activity = CollageRun.open(CollageSEditorActivity.class, extras);
        CollageEditorView view = CollageRun.view(activity);
        GLSurfaceView gl = EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class);
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");

        // the classic layout for three photos chosen by the template index holds the photos in order
        CollageLayout layout = (CollageLayout) view.getLayout();
        // The expected id comes from the same list OperationHelper builds for three photos, taken
        // at the template index passed in the extras, so the test holds no fixed id.
        assertEquals(OperationHelper.createLayouts(3).get(1).getId(), layout.getId());
        assertArrayEquals(paths, CollageRun.cellPaths(view));

        // the layout tool lists the classic layouts for three photos; picking one keeps the photos in order
        CollageRun.clickTool(menu, 101);
        assertEquals(OperationHelper.createLayouts(3).size(), menu.items.size());
        // Tapping position 3 of the layout list should give the layout whose id is 3, and the
        // assertions below check exactly that.
        EditorRun.clickItem(menu, 3);
        // Any work the tap queued for the GL thread runs here, before getLayout and the cell paths
        // are read.
        EditorRun.runGlQueue(gl);
        layout = (CollageLayout) view.getLayout();
        assertEquals(3, layout.getId());
        assertArrayEquals(paths, CollageRun.cellPaths(view));

        // the border tool's sliders: width 0..1 -> 0..0.05 of the shorter side, radius 0..1 -> 0..0.2
        CollageRun.clickTool(menu, 102);
        menu.onSliderChanged(0.8f);
        menu.onBorderRadiusChanged(0.5f);
        EditorRun.runGlQueue(gl);
        // The sliders scale linearly: a width of 0.8 × 0.05 gives 0.04, and a radius of 0.5 × 0.2
        // gives 0.1.
        assertEquals(0.04f, view.getBorderWidth(), 1e-6f);
        assertEquals(0.1f, view.getBorderRadius(), 1e-6f);
        float w = view.getWidth();
        float h = view.getHeight();
        // The inset in pixels is half the width fraction times the shorter side. For a 480 × 800
        // view it is 0.04 × 480 / 2 = 9.6 pixels on each edge of every cell, and the 0.5 pixel
        // tolerance covers rounding.
        float border = 0.04f * Math.min(w, h) / 2;
        for (int i = 0; i < 3; i++) {
            RectF cell = layout.getCell(i);
            RectF frame = ((PlaceholderOverlay) view.overlays.get(i)).getFrame();
            assertEquals(cell.left * w + border, frame.left, 0.5f);
            assertEquals(cell.top * h + border, frame.top, 0.5f);
            assertEquals(cell.right * w - border, frame.right, 0.5f);
            assertEquals(cell.bottom * h - border, frame.bottom, 0.5f);
        }

        // a touch inside cell 2 picks that cell's layer
        RectF cell = layout.getCell(2);
        // The point sits a third of the way into cell 2 on each axis, well inside its inset frame,
        // so the border cannot move it into a neighbouring cell.
        tap(view, (cell.left + cell.width() / 3) * w, (cell.top + cell.height() / 3) * h);
        assertSame(view.overlays.get(2), EditorRun.field(view, "selectedOverlay"));
    }

    /**
     * Sends a down event and, 10 ms later, an up event at the same point, so the view sees a tap
     * and not a drag. Start.idle then runs the posted main-thread work before the caller reads
     * selectedOverlay.
     */
    static void tap(CollageEditorView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        com.velsavex.mirrorphotofb.Start.idle();
    }
}

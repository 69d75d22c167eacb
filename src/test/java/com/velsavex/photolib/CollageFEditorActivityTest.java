/*
 * Tests the free collage editor: swapping photos through a cell's menu, dragging a photo off its
 * place, flipping, turning and adding an effect to one photo, adding text, filling up to 15 photos
 * and saving. Free photos can overlap, so taps go through topmostPoint, which looks for a point
 * inside the wanted photo that no later overlay covers; later entries of overlays are treated as
 * drawn above earlier ones. An overlay's contains takes coordinates relative to the view's centre,
 * so each screen point is shifted by half the view's width and height before the check. swap
 * chains tapCell, the swap menu item (id 201) and a second tapCell.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.collage.StringIds;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.CollageEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.TextItem;
import app.core.pipview.overlay.core.EditLayer;
import app.core.pipview.operation.menu.DrawMenuItem;

import c.b.a.d.c.collage.part.ImagePartHelper;

import com.photo.core.gl.overlay.part.PhotoOverlay;
import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The free collage (picker type 3): photos on free places; a tapped photo's menu swaps two, and photos move freely. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageFEditorActivityTest {

    @Test
    public void theCellMenuSwapsTwoCellsAndAgainFromTheirNewPlaces() throws Exception {
        // extras(3) is called twice, once for the expected paths and once for the activity; the
        // first assertion checks that both calls give the same paths.
        String[] p = CollageRun.extras(3).getStringArrayExtra("INTENT_PATHS");
        Activity activity = CollageRun.open(CollageFEditorActivity.class, CollageRun.extras(3));
        CollageEditorView view = CollageRun.view(activity);
        GLSurfaceView gl = EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class);
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");
        assertArrayEquals(p, CollageRun.cellPaths(view));
        // A copy of cell 0's frame taken before any swap, compared with cell 0's frame after the
        // first swap.
        RectF first = new RectF(((PlaceholderOverlay) view.overlays.get(0)).getFrame());

        // Swapping cells 0 and 2 turns [p0, p1, p2] into [p2, p1, p0].
        swap(activity, view, menu, 0, 2);
        EditorRun.runGlQueue(gl);
        assertArrayEquals(new String[] {p[2], p[1], p[0]}, CollageRun.cellPaths(view));
        // each photo is placed on the cell it moved to
        assertEquals(first, ((PlaceholderOverlay) view.overlays.get(0)).getFrame());

        // The second swap acts on the new places: exchanging cells 0 and 1 of [p2, p1, p0] gives
        // [p1, p2, p0].
        swap(activity, view, menu, 0, 1);
        EditorRun.runGlQueue(gl);
        assertArrayEquals(new String[] {p[1], p[2], p[0]}, CollageRun.cellPaths(view));

        // a free photo moves with the finger, out of its place, and is picked where it went
        EditLayer photo = view.overlays.get(2);
        // The drag starts on a visible point of cell 2, so the touch lands on that photo and not
        // on one drawn above it.
        float[] at = topmostPoint(view, 2);
        float startX = photo.getCenterX();
        long t = SystemClock.uptimeMillis();
        // One drag 40 pixels to the left: the down, move and up events share the same downTime,
        // and their event times are 50 ms apart.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at[0] - 40, at[1], 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] - 40, at[1], 0));
        // The centre moves by the full 40 pixels, within 0.01.
        assertEquals(startX - 40, photo.getCenterX(), 0.01f);
        RectF place = ((PlaceholderOverlay) photo).getFrame();
        // A point 20 pixels left of the frame that getFrame reports after the drag, converted to
        // centre-relative coordinates, must lie inside the photo.
        assertTrue(photo.contains(place.left - 20 - view.getWidth() / 2f, at[1] - view.getHeight() / 2f));
    }

    @Test
    public void addedPhotosBecomeCellsUpToTheLimitACellFlipsTurnsAndTakesAnEffectTextGoesOnTopAndDoneShowsThePreview()
            throws Exception {
        // the template picker's header opens the free collage with no photo; "+" asks for up to 15, two become cells
        Intent extras = CollageRun.extras(0).putExtra("INTENT_TEMPLATE_INDEX", 0);
        // Fifteen paths in all: only the first two are added now, and the other thirteen later.
        String[] photos = CollageRun.extras(15).getStringArrayExtra("INTENT_PATHS");
        Activity activity = CollageRun.open(CollageFEditorActivity.class, extras);
        CollageEditorView view = CollageRun.view(activity);
        GLSurfaceView gl = EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class);
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");
        // The picker is asked for up to 15 photos even though only two are chosen; both become
        // cells in order.
        assertEquals(15, CollageDEditorActivityTest.add(activity, menu, photos[0], photos[1]));
        assertArrayEquals(new String[] {photos[0], photos[1]}, CollageRun.cellPaths(view));

        // the photo's menu: mirror left-right and turn right act on that photo only
        tapCell(view, 1);
        // After the tap, the current helper in the main menu is the tapped photo's menu.
        EditorHelper part = (EditorHelper) EditorRun.field(menu, "currentHelper");
        // Items 207 and 209 are found by id through position, so they are clicked wherever they
        // sit in the list.
        EditorRun.clickPanelTool(part, position(part, 207));
        EditorRun.clickPanelTool(part, position(part, 209));
        EditLayer photo = view.overlays.get(1);
        // Only the horizontal bit of the flip mask is checked, and the rotation only by its size
        // (π/2 within 1e-4), so either turn direction passes; cell 0 keeps flip 0.
        assertEquals(EditLayer.FLIP_HORIZONTAL, photo.getFlip() & EditLayer.FLIP_HORIZONTAL);
        assertEquals(Math.PI / 2, Math.abs(photo.getRotation()), 1e-4);
        assertEquals(0, view.overlays.get(0).getFlip());
        // and the effect list applies effect 2 to that photo
        EditorRun.clickPanelTool(part, position(part, 204));
        // The Operation is read before the click so the identity check can compare it with what
        // photo 1 ends up selecting; photo 0 keeps none.
        Operation effect = part.getSubItems().get(2);
        EditorRun.clickItem((View) EditorRun.field(part, "panel"), 2);
        EditorRun.runGlQueue(gl);
        assertSame(effect, ((PhotoOverlay) photo).getSelectedOperation());
        assertEquals(null, ((PhotoOverlay) view.overlays.get(0)).getSelectedOperation());

        // text on the collage
        menu.handleBackPressed();
        // Text tool 5 opens the text fragment, whose view holds the field and the done button; the
        // back press above first leaves the photo's menu.
        CollageRun.clickTool(menu, 5);
        View page = ((android.support.v4.app.Fragment) EditorRun.field(menu, "textFragment")).getView();
        ((EditText) page.findViewById(R.id.fg_editor_text_text_et)).setText("Hello collage");
        Start.idle();
        page.findViewById(R.id.action_done).performClick();
        EditorRun.runGlQueue(gl);
        // The new text becomes the selected overlay.
        assertTrue(view.getSelectedOverlay() instanceof TextItem);

        // then the rest up to 15, each a free cell placed by the collage; past that the add tool says all are filled
        assertEquals(13, CollageDEditorActivityTest.add(activity, menu, Arrays.copyOfRange(photos, 2, 15)));
        // The thirteen added photos follow the first two, which gives all 15 paths in order, and
        // the last cell, index 14, must have its image loaded.
        assertArrayEquals(photos, CollageRun.cellPaths(view));
        assertNotNull(((PhotoOverlay) view.overlays.get(14)).getImage());
        // With all 15 cells filled, add tool 104 must show the all-filled toast and start no
        // picker.
        CollageRun.clickTool(menu, 104);
        assertEquals(activity.getString(StringIds.str_all_grids_filled), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // done saves the collage and opens the preview
        ShadowActivity.IntentForResult preview = EditorRun.done(activity, menu);
        // EditorRun.done returns the started preview, and the collage file must exist at the
        // INTENT_OUT_PATH given when the editor was opened.
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(new File(extras.getStringExtra("INTENT_OUT_PATH")).isFile());
    }

    /**
     * Returns the first index in menuItems whose DrawMenuItem has the given id; a missing id fails
     * the test with an AssertionError naming it.
     */
    private static int position(EditorHelper helper, int id) {
        for (int i = 0; i < helper.menuItems.size(); i++) {
            if (((DrawMenuItem) helper.menuItems.get(i)).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    /** Taps cell a, its menu's swap, then cell b. */
    private static void swap(Activity activity, CollageEditorView view, MainEditorHelper menu, int a, int b) throws Exception {
        tapCell(view, a);
        // Tapping a photo must leave an ImagePartHelper as the current helper, since that is the
        // menu expected to carry the swap item.
        EditorHelper part = (EditorHelper) EditorRun.field(menu, "currentHelper");
        assertTrue(part instanceof ImagePartHelper);
        // Stays -1 if no item has id 201; if several match, the loop keeps the last one.
        int swap = -1;
        for (int i = 0; i < part.menuItems.size(); i++) {
            if (((DrawMenuItem) part.menuItems.get(i)).getId() == 201) {
                swap = i;
            }
        }
        EditorRun.clickPanelTool(part, swap);
        // Clicking swap shows a toast asking for the second cell, and the following tap on cell b
        // completes the swap.
        assertEquals(activity.getString(StringIds.str_select_to_swap), ShadowToast.getTextOfLatestToast());
        tapCell(view, b);
    }

    /**
     * Taps a visible point of the cell's photo rather than its frame centre, which another photo
     * may cover.
     */
    private static void tapCell(CollageEditorView view, int index) {
        float[] at = topmostPoint(view, index);
        CollageSEditorActivityTest.tap(view, at[0], at[1]);
    }

    /** A point of the photo in cell index that no photo drawn above it covers. */
    private static float[] topmostPoint(CollageEditorView view, int index) {
        RectF frame = ((PlaceholderOverlay) view.overlays.get(index)).getFrame();
        // Frame points are view coordinates, while contains takes points relative to the view's
        // centre, hence these offsets.
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // Samples a 9 by 9 grid at tenths of the frame, skipping the edges, row by row from the
        // top and left to right within each row; the first point that qualifies is returned.
        for (int step = 1; step < 10; step++) {
            for (int k = 1; k < 10; k++) {
                float x = frame.left + frame.width() * k / 10;
                float y = frame.top + frame.height() * step / 10;
                boolean covered = false;
                // Every overlay after index counts as drawn above this one, so if any of them
                // contains the point, the point is ruled out.
                for (int j = index + 1; j < view.overlays.size(); j++) {
                    covered |= view.overlays.get(j).contains(x - cx, y - cy);
                }
                // The point must also lie inside the photo itself, which after a move or a turn
                // need not cover its whole frame.
                if (!covered && view.overlays.get(index).contains(x - cx, y - cy)) {
                    return new float[] {x, y};
                }
            }
        }
        // If all 81 sample points are covered or lie outside the photo, the test fails here rather
        // than tapping the wrong photo.
        throw new AssertionError("cell " + index + " is hidden");
    }
}

/*
 * Exercises the collage editor's per-cell menu: results from the tilt editor (request 1006) and
 * from the camera (1001) replace only the tapped cell's photo, and the remove handle takes a
 * selected text overlay off the collage. Cells are picked with tapCell, which taps the centre of a
 * PlaceholderOverlay's frame and returns the helper the main menu switched to. position turns a
 * menu item id into that item's index in the helper's list. After every result or click the GL
 * queue is run before cell paths or images are read.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.CollageEditorView;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.overlay.TextItem;
import app.core.pipview.overlay.core.BaseOverlay;

import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The collage cell menu: the tilt (1006) and camera (1001) results go into the tapped cell; the remove handle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageCellMenuTest {

    @Test
    public void theTiltEditorsResultReplacesTheTappedCellsPhotoOnly() throws Exception {
        // the cell menu lists tilt (210) only when the editor is editable, which comes from a GlRenderState that no
        // screen hands over yet; the result of the tilt editor (1006) is what replaces the tapped cell's photo
        Intent extras = CollageRun.extras(2);
        // These are the two paths the editor was opened with; they are used to check that cell 0
        // keeps its photo.
        String[] p = extras.getStringArrayExtra("INTENT_PATHS");
        String tilted = EditorRun.photo("tilted.jpg", 70, 50, 0xff883311).getAbsolutePath();
        Activity activity = CollageRun.open(CollageDEditorActivity.class, extras);
        CollageEditorView view = CollageRun.view(activity);

        // Cell 1 is tapped first, which makes it the target of the tilt result delivered next.
        tapCell(activity, view, 1);
        // The result goes straight into onActivityResult with request 1006 and the tilted file as
        // INTENT_OUT_PATH, because no tilt editor is started here.
        shadowOf(activity).callOnActivityResult(1006, Activity.RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", tilted));
        EditorRun.runGlQueue(EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class));
        // Only cell 1 changes, so [p0, p1] becomes [p0, tilted], and its overlay must have an
        // image loaded.
        assertArrayEquals(new String[] {p[0], tilted}, CollageRun.cellPaths(view));
        assertNotNull(((BaseOverlay) view.overlays.get(1)).getImage());
    }

    @Test
    public void theRemoveHandleTakesTheSelectedTextOffTheCollage() throws Exception {
        Activity activity = CollageRun.open(CollageFEditorActivity.class, CollageRun.extras(2));
        CollageEditorView view = CollageRun.view(activity);
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");
        CollageRun.clickTool(menu, 5);
        // Text tool 5 shows a fragment whose root view holds the text field and the done button.
        View page = ((android.support.v4.app.Fragment) EditorRun.field(menu, "textFragment")).getView();
        ((EditText) page.findViewById(R.id.fg_editor_text_text_et)).setText("Hello collage");
        // Start.idle lets the text change settle before done is pressed.
        Start.idle();
        page.findViewById(R.id.action_done).performClick();
        EditorRun.runGlQueue(EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class));
        Object text = view.getSelectedOverlay();
        assertTrue(text instanceof TextItem);
        // The list object itself is kept so its contents can be checked again after the removal.
        List<?> texts = (List<?>) EditorRun.field(view, "textOverlays");
        assertTrue(texts.contains(text));

        long t = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (1, 1), in the handle view's own coordinates, is dispatched; the
        // assertions after idling show that this event alone removes the selected text.
        activity.findViewById(R.id.overlay_handle_remove)
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Start.idle();
        assertFalse(texts.contains(text));
        // The text has left textOverlays, and overlays holds two entries.
        assertEquals(2, view.overlays.size());
    }

    @Test
    public void anEmptyCellsCameraOpensTheCameraAndItsPhotoFillsThatCell() throws Exception {
        // The paths from extras(0) are replaced with two null slots, so template 0 opens with two
        // empty cells.
        Intent extras = CollageRun.extras(0).putExtra("INTENT_PATHS", new String[2]).putExtra("INTENT_TEMPLATE_INDEX", 0);
        String shot = EditorRun.photo("shot.jpg", 70, 50, 0xff3311aa).getAbsolutePath();
        Activity activity = CollageRun.open(CollageDEditorActivity.class, extras);
        CollageEditorView view = CollageRun.view(activity);

        EditorHelper part = tapCell(activity, view, 0);
        // Item id 205 is the camera entry in the empty cell's menu.
        EditorRun.clickPanelTool(part, position(part, 205));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, camera.requestCode);
        // The started intent targets SplashScreen and carries AdCameraActivity as a serializable
        // extra named SplashScreen.
        assertEquals(SplashScreen.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(AdCameraActivity.class, camera.intent.getSerializableExtra("SplashScreen"));

        // receiveResult is matched to the intent started above, so the shot answers the request
        // that cell 0 made.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_OUT_PATH", shot));
        EditorRun.runGlQueue(EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class));
        // Cell 0 now holds the shot and cell 1 stays null, which leaves one empty overlay.
        assertArrayEquals(new String[] {shot, null}, CollageRun.cellPaths(view));
        assertEquals(1, view.getNumOfEmptyOverlays());
    }

    /**
     * Casts the overlay at index to PlaceholderOverlay, so it works only for cell overlays. It
     * taps the centre of that frame through CollageSEditorActivityTest.tap and returns the helper
     * the main menu now holds as currentHelper.
     */
    private static EditorHelper tapCell(Activity activity, CollageEditorView view, int index) throws Exception {
        RectF frame = ((PlaceholderOverlay) view.overlays.get(index)).getFrame();
        CollageSEditorActivityTest.tap(view, frame.centerX(), frame.centerY());
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");
        return (EditorHelper) EditorRun.field(menu, "currentHelper");
    }

    /**
     * Searches menuItems in order for the first DrawMenuItem with the given id. A missing id fails
     * the test with an AssertionError naming that id, rather than returning -1.
     */
    private static int position(EditorHelper helper, int id) {
        for (int i = 0; i < helper.menuItems.size(); i++) {
            if (((DrawMenuItem) helper.menuItems.get(i)).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("no menu item " + id);
    }
}

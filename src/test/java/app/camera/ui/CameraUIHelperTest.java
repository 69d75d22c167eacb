/*
 * Robolectric tests of the camera screen's controls, each run on the mirror camera opened through
 * CameraRun.open, whose shadow camera offers 30 zoom steps, four flash modes, and one focus area
 * and one metering area. A control is tapped with CameraRun.tap, a list item is chosen with pick,
 * and the result is read back from the CameraPage fields, the shadow Camera's parameters or
 * PreferenceStore. The timer test sets the page's countdown fields by reflection on CameraUIHelper
 * and runs CaptureTimerTask by hand, one tick per run. The focus test sends a single ACTION_DOWN
 * carrying a touch ellipse to the preview.
 */
package app.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.activity.BaseEditor;
import app.activity.CameraRun;
import app.collage.ViewIds;
import app.core.photo.pipview.operation.ratio.RatioItem;
import app.core.pipview.base.CameraPreviewView;

import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.mirrorphotofb.MirrorCameraActivity;
import com.velsavex.mirrorphotofb.MirrorEditorActivityTest;
import com.velsavex.photolib.EditorAndCameraSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;

/** The camera screen's controls act on the camera and the preview; the timer, flash and focus rules behind them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraUIHelperTest {

    @Test
    public void controlsActOnTheCameraAndThePreview() throws Exception {
        // A front camera is added at id 1 before opening, so the switch button has a second camera
        // to go to; CameraRun adds the back camera at id 0.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        BaseEditor editor = open();
        CameraPage page = CameraRun.page(editor);
        CameraPreviewView preview = CameraRun.preview(editor);

        SeekBar zoom = (SeekBar) editor.findViewById(ViewIds.camera_zoom_vsb);
        // The bar's maximum comes from the max-zoom of 30 that CameraRun sets on the camera, and a
        // progress of 12 reaches the camera as zoom 12.
        assertEquals(30, zoom.getMax());
        zoom.setProgress(12);
        assertEquals(12, preview.getCamera().getParameters().getZoom());

        CameraRun.tap(editor, ViewIds.camera_effect_btn);
        // After the effect button, the page's shown list is the filter list itself, the same
        // object.
        assertSame(page.filters, page.items);
        // the list and the zoom bar take the capture bar's place at the bottom
        int bottom = editor.findViewById(ViewIds.root_rl).getHeight();
        assertEquals(bottom, editor.findViewById(ViewIds.sub_menu_ll).getBottom());
        assertEquals(bottom, zoom.getBottom() + ((RelativeLayout.LayoutParams) zoom.getLayoutParams()).bottomMargin);
        // pick taps the item in the open menu and then runs a GL turn, so currentFilter is set by
        // the time of the check.
        pick(page, 2);
        assertSame(page.filters.get(2), page.currentFilter);

        // the frame list is a row as wide as its items, the last past the screen's edge until the row is scrolled; the
        // third and the last are tapped where shown (a pick closes the list, the button opens it again)
        for (int i : new int[]{2, page.assetFilters.size() - 1}) {
            // The button is tapped again on each pass because every pick closes the list.
            CameraRun.tap(editor, ViewIds.camera_frame_btn);
            assertEquals(2, page.pickMode);
            GridView list = CameraRun.find(page.menuView, GridView.class);
            assertEquals(page.assetFilters.size() * list.getColumnWidth(), list.getWidth());
            // getGlobalVisibleRect returns false when no part of the view is on screen, which is
            // how the last item counts as past the edge.
            assertFalse(list.getChildAt(page.assetFilters.size() - 1).getGlobalVisibleRect(new Rect()));
            pick(page, i);
            assertSame(page.assetFilters.get(i), page.currentStyle);
        }
        // the live preview carries the chosen filter and frame
        assertTrue(Arrays.asList(preview.getFrameOperations()).containsAll(Arrays.asList(page.currentFilter, page.currentStyle)));

        // The resolution button gives pickMode 3; picking item 1 copies that item's ratio to
        // whRatio exactly (delta 0) and closes the list.
        CameraRun.tap(editor, ViewIds.camera_resolution_btn);
        assertEquals(3, page.pickMode);
        pick(page, 1);
        assertEquals(((RatioItem) page.effects.get(1)).getRatio(), page.whRatio, 0f);
        assertFalse(page.menuView.isPageVisible());

        // The timer choice is stored as its list position, 2 here, under PREF_TIMER_ID.
        CameraRun.tap(editor, ViewIds.self_timer_btn);
        assertEquals(22, page.pickMode);
        pick(page, 2);
        assertEquals(2, PreferenceStore.getInstance().getInt("PREF_TIMER_ID", 0));

        // the random look takes what the settings list names for this camera: a filter and a frame
        assertTrue(page.pendingOperations.contains("0") && page.pendingOperations.contains("1"));
        // Both are cleared first, so the checks after the random button show that it set a filter
        // from filterableItems and a frame from assetFilters.
        page.currentFilter = null;
        page.currentStyle = null;
        CameraRun.tap(editor, ViewIds.camera_random_btn);
        assertTrue(page.filterableItems.contains(page.currentFilter));
        assertTrue(page.assetFilters.contains(page.currentStyle));

        // Switching stores camera id 1, opens that camera in the shadow and puts the zoom bar back
        // to 0.
        CameraRun.tap(editor, ViewIds.camera_switch_btn);
        assertEquals(1, PreferenceStore.getInstance().getCameraId());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, zoom.getProgress());

        // The settings screen starts as a plain activity with INTENT_SETTINGS_MODE set to 5.
        CameraRun.tap(editor, ViewIds.camera_settings_btn);
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditorAndCameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(5, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));

        CameraRun.tap(editor, ViewIds.camera_quit);
        assertTrue(editor.isFinishing());
    }

    /** Timer countdown: each tick shows the seconds left, then one more tick hides the count and takes the picture. */
    @Test
    public void timerCountsDownThenCaptures() throws Exception {
        BaseEditor editor = open();
        CameraPage page = CameraRun.page(editor);
        TextView count = (TextView) editor.findViewById(ViewIds.camera_timer);
        // A count of 3 and a fresh Timer are set by reflection, so that each CaptureTimerTask run
        // below is one tick.
        setField(page, "countdownSeconds", 3);
        setField(page, "timer", new Timer());
        String shown = "";
        // Three ticks show 3, 2 and 1 in turn; the text is read after each GL turn and joined, so
        // "321" proves the order, and no picture exists yet.
        for (int tick = 0; tick < 3; tick++) {
            new CaptureTimerTask(page).run();
            CameraRun.gl(editor);
            shown += count.getText();
        }
        assertEquals("321", shown);
        assertFalse(new java.io.File(page.outputPath).exists());
        String saved = page.outputPath;
        // The fourth tick hides the count as INVISIBLE and takes the picture, writing it to the
        // path read before the tick.
        new CaptureTimerTask(page).run();
        CameraRun.gl(editor);
        assertEquals(View.INVISIBLE, count.getVisibility());
        assertTrue(new java.io.File(saved).length() > 0);
    }

    /** Flash mode cycling: the button opens the camera's flash modes, a choice goes to the camera, the icon and the store. */
    @Test
    public void flashModeCycling() throws Exception {
        // The stored index 2 is read when the screen opens and puts FLASH_MODE_ON on the camera:
        // index 0 is off, 1 auto, 2 on and 3 torch, the order in which CameraRun lists the
        // supported modes.
        PreferenceStore.getInstance().putInt("PREF_FLASH_MODE_ID", 2);
        BaseEditor editor = open();
        CameraPage page = CameraRun.page(editor);
        Camera camera = CameraRun.preview(editor).getCamera();
        // the stored choice is on the camera as the screen opens
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
        // flashModes holds the four modes the shadow camera supports, and the flash button is
        // visible.
        assertEquals(4, page.flashModes.size());
        View flash = page.toolbarView.findViewById(ViewIds.flash_mode_btn);
        assertEquals(View.VISIBLE, flash.getVisibility());
        String[] modes = {Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF};
        // choices and modes pair by position: 1 gives auto, 2 gives on, 3 gives torch and 0 gives
        // off.
        int[] choices = {1, 2, 3, 0};
        for (int i = 0; i < choices.length; i++) {
            // Each tap opens the list with pickMode 21; the pick sets the camera's mode, stores
            // the index and closes the list, with pickMode back at -1.
            CameraRun.tap(editor, ViewIds.flash_mode_btn);
            assertEquals(21, page.pickMode);
            pick(page, choices[i]);
            assertEquals(modes[i], camera.getParameters().getFlashMode());
            assertEquals(choices[i], PreferenceStore.getInstance().getInt("PREF_FLASH_MODE_ID", -1));
            assertEquals(-1, page.pickMode);
        }
        // Two taps in a row open the list and then close it again.
        CameraRun.tap(editor, ViewIds.flash_mode_btn);
        assertTrue(page.menuView.isPageVisible());
        CameraRun.tap(editor, ViewIds.flash_mode_btn);
        assertFalse(page.menuView.isPageVisible());
    }

    /** Focus-area mapping: a tap's touch ellipse becomes one -1000..1000 camera area, focused, with the marker at the tap. */
    @Test
    public void tapToFocusMapsTheTouchToACameraArea() throws Exception {
        BaseEditor editor = open();
        CameraPage page = CameraRun.page(editor);
        CameraPreviewView preview = CameraRun.preview(editor);
        Camera camera = preview.getCamera();
        int w = preview.getWidth();
        int h = preview.getHeight();
        // The preview needs a real size so that the pixel-to-area scaling below has room, and the
        // centre and corner taps land on distinct points.
        assertTrue(w > 100 && h > 100);

        // A 40 by 20 ellipse at the centre gives an area containing the camera's 0,0 whose width
        // is 40 * 2000 / w, the major axis scaled to the camera's 2000-unit span; for w = 1000
        // that is 80, give or take 2.
        touch(preview, w / 2f, h / 2f, 40, 20);
        Camera.Area area = camera.getParameters().getFocusAreas().get(0);
        // The area carries Camera.Area's top weight of 1000, the same rect is used for metering,
        // and autofocus is requested.
        assertEquals(1000, area.weight);
        assertTrue(area.rect.toString(), area.rect.contains(0, 0) && area.rect.width() > 0 && area.rect.height() > 0);
        assertEquals(40 * 2000 / w, area.rect.width(), 2);
        assertEquals(area.rect, camera.getParameters().getMeteringAreas().get(0).rect);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        assertEquals(View.VISIBLE, page.focusView.getVisibility());
        // For example, with w = 1080 and density 2, the left margin is 540 − 20 − 128 / 2 = 456.
        assertEquals(w / 2 - 20 - (int) (64 * editor.getResources().getDisplayMetrics().density) / 2,
                ((RelativeLayout.LayoutParams) page.focusView.getLayoutParams()).leftMargin);

        // A touch at the top-left corner gives an area whose left and top are exactly -1000, so
        // the ellipse's part beyond the edge does not go past the camera's range.
        touch(preview, 0, 0, 40, 20);
        Rect corner = camera.getParameters().getFocusAreas().get(0).rect;
        assertEquals(-1000, corner.left);
        assertEquals(-1000, corner.top);
        // The autofocus callback reporting success hides the marker as GONE.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertEquals(View.GONE, page.focusView.getVisibility());
    }

    /**
     * Opens the mirror camera screen through CameraRun.open, which sets up the back camera, the
     * permissions and the GL thread.
     */
    static BaseEditor open() throws Exception {
        return CameraRun.open(new Intent(RuntimeEnvironment.getApplication(), MirrorCameraActivity.class));
    }

    /**
     * Sends a single ACTION_DOWN from one finger pointer whose touchMajor and touchMinor give the
     * size of the touch ellipse; no up event follows.
     */
    static void touch(View view, float x, float y, float major, float minor) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[0].toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = x;
        coords[0].y = y;
        coords[0].touchMajor = major;
        coords[0].touchMinor = minor;
        coords[0].pressure = 1f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    /** Taps the item at the position in the open list. */
    static void pick(CameraPage page, int position) throws Exception {
        // clickItem comes from MirrorEditorActivityTest; the GL turn after it lets the pick reach
        // the camera and the page before the caller checks them.
        MirrorEditorActivityTest.clickItem(page.menuView, position);
        CameraRun.gl(page.activity);
    }

    /**
     * The field is looked up on CameraUIHelper, where it is declared, and set on the CameraPage
     * passed in.
     */
    static void setField(Object target, String name, Object value) throws Exception {
        Field field = CameraUIHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}

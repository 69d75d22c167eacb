/*
 * Robolectric tests of what a shutter press on the camera screens does with the picture: which
 * file it goes to, which screen comes next, and what result goes back to a caller. Each test opens
 * a screen through CameraRun.open, which gives the device a back camera and the permissions and
 * lets the test step the GL thread by hand; CameraRun.tap and CameraRun.gl then drive the capture,
 * and the file is checked only after a GL turn. Stored settings (show after capture, capture
 * several) change what a press does, so the tests that change them set them back or remove them
 * afterwards.
 */
package app.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import app.activity.BaseEditor;
import app.activity.CameraRun;
import com.velsavex.photolib.AdCameraActivity;
import com.velsavex.photolib.AdMainActivity;
import com.velsavex.photolib.AdPhotoActivity;
import com.velsavex.photolib.FiltersCameraActivity;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.PhotoPreviewActivity;
import app.collage.ViewIds;
import app.collage.main.preview.CollagePreview;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceStore;
import com.velsavex.mirrorphotofb.MirrorCameraActivity;
import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A capture saves the picture and ends as the screen was asked: preview, finish with the path, or a capture intent's result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPageTest {

    @Test
    public void shutterSavesThePictureAndOpensItsPreview() throws Exception {
        // outputPath is chosen when the screen opens, before any capture, and lies directly in the
        // app's root folder.
        BaseEditor editor = CameraRun.open(new Intent(RuntimeEnvironment.getApplication(), MirrorCameraActivity.class));
        CameraPage page = CameraRun.page(editor);
        String saved = page.outputPath;
        assertEquals(PhotoAppUtils.getSharedInstance().getRootFolder(), new File(saved).getParentFile());

        // tap clears lastClickTime first, so repeated taps within one test are not dropped by the
        // screens' 300 ms rule.
        CameraRun.tap(editor, ViewIds.camera_capture_ib);
        // A second GL turn after the one inside tap; the saved file is checked only after it.
        CameraRun.gl(editor);

        assertTrue(new File(saved).length() > 0);
        // With show after capture on, the screen starts the preview for a result and passes it the
        // same path in INTENT_OUT_PATH, without finishing itself.
        ShadowActivity.IntentForResult preview = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(saved, preview.intent.getStringExtra("INTENT_OUT_PATH"));
        assertFalse(editor.isFinishing());

        // with "Show photo after capture" off the screen stays: each press saves a file of its own and the busy overlay goes
        PreferenceStore.getInstance().putBoolean("PREF_SHOW_AFTER_CAPTURE", false);
        Thread.sleep(1000); // names are timestamps to the second: the user looks a moment before pressing again
        // The path read before each press is kept, because outputPath moves on to a new name after
        // a capture.
        String first = page.outputPath;
        for (int shot = 0; shot < 2; shot++) {
            saved = page.outputPath;
            CameraRun.tap(editor, ViewIds.camera_capture_ib);
            CameraRun.gl(editor);
            assertTrue(new File(saved).length() > 0);
            assertEquals(View.GONE, editor.findViewById(ViewIds.busy_pb).getVisibility());
        }
        // Two presses in a row gave two files: the last path differs from the first, and the first
        // file is still there.
        assertNotEquals(first, saved);
        assertTrue(new File(first).exists());
        PreferenceStore.getInstance().putBoolean("PREF_SHOW_AFTER_CAPTURE", true);

        // the blender, collage and shape cameras open the preview for a result, the gallery camera opens the gallery
        Class<?>[] cameras = {AdPhotoActivity.class, AdCameraActivity.class, AdMainActivity.class, FiltersCameraActivity.class};
        // Each camera gets a screen of its own; show after capture is back on for all of them.
        for (Class<?> camera : cameras) {
            editor = CameraRun.open(new Intent(RuntimeEnvironment.getApplication(), camera));
            saved = CameraRun.page(editor).outputPath;
            new File(saved).delete(); // names are timestamps to the second: the last camera's file may have this name
            CameraRun.tap(editor, ViewIds.camera_capture_ib);
            // the collage camera takes one shot a frame, one per cell, then the finished collage
            for (int frame = 0; frame < 20 && !new File(saved).exists(); frame++) {
                // The loop stops as soon as the file exists, with 20 GL turns as the ceiling; a
                // collage of n cells takes one turn per cell's shot plus one to save.
                CameraRun.gl(editor);
            }
            assertTrue(camera.getName(), new File(saved).length() > 0);
            // The gallery camera starts the gallery as a plain activity and the others start the
            // preview for a result; in both cases the saved path goes along.
            Intent next = camera == FiltersCameraActivity.class ? shadowOf(editor).getNextStartedActivity()
                    : shadowOf(editor).getNextStartedActivityForResult().intent;
            assertEquals(camera == FiltersCameraActivity.class ? GalleryActivity.class.getName()
                    : PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(saved, next.getStringExtra("INTENT_OUT_PATH"));
        }
    }

    /** The collage camera fills a cell a shot (each tap, or one after another with "capture several"), then saves the collage. */
    @Test
    public void collageCameraFillsEachCellThenSavesTheCollage() throws Exception {
        // With capture several off, each tap fills exactly one cell, which the empty-overlay count
        // dropping by one per shot shows.
        PreferenceStore.getInstance().putBoolean("PREF_CAPTURE_N", false);
        BaseEditor editor = CameraRun.open(new Intent(RuntimeEnvironment.getApplication(), AdCameraActivity.class));
        CollagePreview preview = (CollagePreview) CameraRun.preview(editor);
        String saved = CameraRun.page(editor).outputPath;
        new File(saved).delete();
        // getNumOfEmptyOverlays counts the cells still without a picture; more than one is needed
        // for the loop to show a cell-by-cell fill.
        int cells = preview.getNumOfEmptyOverlays();
        assertTrue(cells > 1);
        for (int shot = 1; shot <= cells; shot++) {
            CameraRun.tap(editor, ViewIds.camera_capture_ib);
            assertEquals(cells - shot, preview.getNumOfEmptyOverlays());
            assertFalse(new File(saved).exists());
        }
        // Even the last tap does not save the collage; one more GL turn writes it, and every cell
        // is then empty again for the next collage.
        CameraRun.gl(editor);
        assertTrue(new File(saved).length() > 0);
        assertEquals(cells, preview.getNumOfEmptyOverlays());

        // nothing stored, as for a new user, and a visit to the camera's settings left unchanged: shots in a row, no random look
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("PREF_CAPTURE_N").commit();
        // With the key removed, the screen falls back to its default, which this part expects to
        // be shots in a row: a single tap fills every cell.
        editor = CameraRun.open(new Intent(RuntimeEnvironment.getApplication(), AdCameraActivity.class));
        CameraRun.tap(editor, ViewIds.camera_settings_btn);
        // Start.start runs the recorded settings intent as an activity, and back leaves it at
        // once, so no setting is changed before the camera screen goes on.
        Start.start(shadowOf(editor).getNextStartedActivity()).onBackPressed();
        // currentFilter is cleared so that a random look applied during the capture would show
        // afterwards as a non-null filter.
        CameraRun.page(editor).currentFilter = null;
        saved = CameraRun.page(editor).outputPath;
        new File(saved).delete();
        CameraRun.tap(editor, ViewIds.camera_capture_ib);
        // This gives cells + 1 GL turns: one for each cell's shot and one to save the collage.
        for (int frame = 0; frame <= cells; frame++) {
            CameraRun.gl(editor);
        }
        assertTrue(new File(saved).length() > 0);
        assertNull(CameraRun.page(editor).currentFilter);
    }

    @Test
    public void doneToFinishReturnsThePath() throws Exception {
        // INTENT_DONE_TO_FINISH makes the screen finish after the save, returning RESULT_OK and
        // the path, where it would otherwise open the preview.
        BaseEditor editor = CameraRun.open(new Intent(RuntimeEnvironment.getApplication(), MirrorCameraActivity.class)
                .putExtra("INTENT_DONE_TO_FINISH", true));
        String saved = CameraRun.page(editor).outputPath;
        CameraRun.tap(editor, ViewIds.camera_capture_ib);
        CameraRun.gl(editor);
        assertTrue(new File(saved).length() > 0);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(saved, shadowOf(editor).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
    }

    @Test
    public void captureIntentGetsItsFileWithOrWithoutAnOutput() throws Exception {
        // The requested file lies in the external cache, outside the app's private data, so the
        // screen writes exactly there.
        File asked = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "asked.jpg");
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(asked));
        // The intent is limited to this app's package so that resolveActivity names this app's own
        // capture activity; that class name is reused for every request below.
        Intent resolved = new Intent(request).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String camera = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(resolved, 0).activityInfo.name;
        BaseEditor editor = CameraRun.open(request.setClassName(RuntimeEnvironment.getApplication(), camera));
        CameraRun.tap(editor, ViewIds.camera_capture_ib);
        CameraRun.gl(editor);
        assertTrue(asked.length() > 0);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(asked.getAbsolutePath(), shadowOf(editor).getResultIntent().getStringExtra("INTENT_OUT_PATH"));

        // Without EXTRA_OUTPUT the picture goes to the screen's own outputPath, and that is the
        // path returned.
        editor = CameraRun.open(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).setClassName(RuntimeEnvironment.getApplication(), camera));
        String saved = CameraRun.page(editor).outputPath;
        CameraRun.tap(editor, ViewIds.camera_capture_ib);
        CameraRun.gl(editor);
        assertTrue(new File(saved).length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(saved, shadowOf(editor).getResultIntent().getStringExtra("INTENT_OUT_PATH"));

        // a file the picture cannot be written to: the caller gets a cancelled result and the user is told
        File unwritable = new File(asked.getParentFile(), "missing/asked.jpg");
        // The folder named missing does not exist, so the save fails: the screen finishes with
        // RESULT_CANCELED and a toast that starts with "Could not save".
        editor = CameraRun.open(new Intent(request).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(unwritable)));
        CameraRun.tap(editor, ViewIds.camera_capture_ib);
        CameraRun.gl(editor);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save"));
    }

    /** Where a capture intent's picture goes: the caller's file, unless it lies in this app's private data. */
    @Test
    public void outputPathChoiceForTheCaptureIntent() throws Exception {
        // A file in the external cache is used exactly as given.
        File outside = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "outside.jpg");
        assertEquals(outside.getAbsolutePath(), outputFor(Uri.fromFile(outside)).outputPath);

        // The ../ step still resolves to a file inside getFilesDir(), and the screen catches it:
        // the picture goes to the root folder instead, and finishAfterSave is set.
        File inside = new File(RuntimeEnvironment.getApplication().getFilesDir(), "prefs/../inside.jpg");
        CameraPage page = outputFor(Uri.fromFile(inside));
        assertEquals(PhotoAppUtils.getSharedInstance().getRootFolder(), new File(page.outputPath).getParentFile());
        assertTrue(page.finishAfterSave);

        // With no EXTRA_OUTPUT the root folder is used as well, and camera_r1_btn is INVISIBLE, so
        // it keeps its place in the layout.
        page = outputFor(null);
        assertEquals(PhotoAppUtils.getSharedInstance().getRootFolder(), new File(page.outputPath).getParentFile());
        assertEquals(View.INVISIBLE, page.activity.findViewById(ViewIds.camera_r1_btn).getVisibility());
    }

    /**
     * Opens the mirror camera with a capture intent carrying the given output, or no output for
     * null, and returns its page for the path checks.
     */
    static CameraPage outputFor(Uri output) throws Exception {
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(RuntimeEnvironment.getApplication(), MirrorCameraActivity.class);
        if (output != null) {
            request.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        return CameraRun.page(CameraRun.open(request));
    }
}

/*
 * Robolectric tests of the editor screen's back key and centre key, run against the real
 * activities with native graphics. The first test opens three tools one after another through
 * clickTool and shows that each back press undoes only the layer on top, so the quit dialog comes
 * last. The other two build the activities straight from Robolectric, with no permission granted
 * and a path to a file that does not exist, and check that back then leaves at once and that the
 * shutter and the centre key are still handled.
 */
package app.activity;

import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.clickTool;
import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.field;
import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import app.collage.ViewIds;

import app.camera.ui.MainEditorHelper;

import com.velsavex.mirrorphotofb.MirrorCameraActivity;
import com.velsavex.mirrorphotofb.MirrorEditorActivity;
import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The quit-confirm paths of the editor frame: back closes what is open first and asks only on the bare editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    @Test
    public void backClosesWhatIsOpenBeforeAskingToQuit() throws Exception {
        // open, field and clickTool come from MirrorEditorActivityTest; field reads the member
        // named editorModule so the test can check the editor's state directly.
        MirrorEditorActivity activity = open(MirrorEditorActivity.class);
        MainEditorHelper editor = (MainEditorHelper) field(activity, "editorModule");

        clickTool(editor, 1);
        // With this tool's page open, back only closes the page and puts pickMode back to -1;
        // nothing else changes.
        activity.onBackPressed();
        assertFalse(editor.menuView.isPageVisible());
        assertEquals(-1, editor.pickMode);

        // This tool sets a current helper, which back clears before the menu is shown again.
        clickTool(editor, 15);
        activity.onBackPressed();
        assertNull(field(editor, "currentHelper"));
        assertTrue(editor.menuView.isShown());

        // This tool pushes one fragment onto the back stack, so back pops it; Start.idle runs the
        // main looper so the pop has taken effect before the count is read.
        clickTool(editor, 5);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        Start.idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Only now, with nothing left open, does back raise a dialog, and the activity keeps
        // running while the dialog waits for the user.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutStoragePermissionBackLeavesAtOnce() {
        // No storage permission is granted here, unlike the screens built through open.
        MirrorEditorActivity activity = Robolectric.buildActivity(MirrorEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{"/nowhere.jpg"})).setup().get();
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionTheShutterAndTheCentreKeyWait() {
        BaseEditor camera = Robolectric.buildActivity(MirrorCameraActivity.class).setup().get();
        assertTrue(camera.findViewById(ViewIds.camera_capture_ib).performClick());
        assertFalse(camera.isFinishing());
        MirrorEditorActivity editor = Robolectric.buildActivity(MirrorEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{"/nowhere.jpg"})).setup().get();
        // dispatchKeyEvent returns true, so the centre key is consumed even though nothing can be
        // captured yet.
        assertTrue(editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
    }
}

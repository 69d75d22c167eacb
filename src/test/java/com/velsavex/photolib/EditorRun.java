package com.velsavex.photolib;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;

import com.velsavex.mirrorphotofb.MirrorEditorActivityTest;
import com.velsavex.mirrorphotofb.Start;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** What the single-photo editor tests share: a photo made for the run, the device's GL thread, taps on the editor menus. */
final class EditorRun {

    private EditorRun() {
    }

    static File photo(String name, int width, int height, int color) throws Exception {
        // The storage permissions are granted before writing, so the editor that later reads the
        // photo finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Shows the editor for the photo as the app starts it, and plays the GL thread's part until the photo is laid out. */
    static Activity open(Class<? extends Activity> type, Intent extras) throws Exception {
        // A copy of the caller's Intent gets the component, so the caller's Intent is left as it
        // was.
        Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = Start.start(intent);
        GLSurfaceView view = find(activity.getWindow().getDecorView(), GLSurfaceView.class);
        // From here on the test runs the GL queue itself; the view's own thread would otherwise
        // take the same events in parallel.
        stopGlThread(view);
        runGlQueue(view);
        surfaceChanged(view);
        return activity;
    }

    /** Taps the change button and answers the picker it starts with the photo, as the user picks it. */
    static void pickWithChange(Activity activity, String picked) throws Exception {
        ((MainEditorHelper) field(activity, "editorModule")).toolbarView.findViewById(R.id.action_change).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{picked}));
    }

    /** Taps done and plays the GL thread until the editor has saved: returns what it started for a result, or null. */
    static ShadowActivity.IntentForResult done(Activity activity, MainEditorHelper menu) throws Exception {
        menu.toolbarView.findViewById(R.id.action_done).performClick();
        GLSurfaceView view = find(activity.getWindow().getDecorView(), GLSurfaceView.class);
        // Up to six rounds, each 600 ms of main looper time plus a GL frame, at most 3.6 s. The
        // save passes between the main and GL threads, so both are pumped each round.
        for (int i = 0; i < 6 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            runGlQueue(view);
            // The frame sits between two queue runs, so events it queues are run in the same
            // round.
            renderer(view).onDrawFrame(null);
            runGlQueue(view);
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null) {
                // A second started activity would mean that the collage was saved more than once.
                assertNull("one save, one preview", shadowOf(activity).getNextStartedActivityForResult());
                return next;
            }
        }
        // Null when the activity finished, or six rounds passed with nothing started.
        return null;
    }

    /** Taps the bottom tool with the given mode id and lets its animation end. */
    /** The ids of the editor's bottom tools, in menu order. */
    static int[] menuIds(MainEditorHelper menu) {
        int[] ids = new int[menu.items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = menu.items.get(i).getId();
        }
        return ids;
    }

    /**
     * This reads menu.items, which holds the open page's list while a list is open;
     * CollageRun.clickTool reads menuItems for that reason.
     */
    static void clickTool(MainEditorHelper menu, int id) throws Exception {
        for (int i = 0; i < menu.items.size(); i++) {
            if (menu.items.get(i).getId() == id) {
                ((ViewGroup) field(menu.menuView, "toolsRow")).getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no tool " + id);
    }

    /** Taps the button at the position in the row of a tool panel (EditorHelper) and lets its animation end. */
    static void clickPanelTool(EditorHelper helper, int position) throws Exception {
        ((ViewGroup) field(field(helper, "panel"), "toolsRow")).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Taps the item at the position in the open page's list of the editor's menu. */
    static void clickItem(MainEditorHelper menu, int position) {
        clickItem(menu.menuView, position);
    }

    /** Taps the item at the position in the list shown in the container (a menu or a tool panel). */
    static void clickItem(View container, int position) {
        MirrorEditorActivityTest.clickItem(container, position);
    }

    /**
     * Ends the view's own GL thread, which under Robolectric never gets a surface but would still take queued events on
     * its own time; from here the test is the GL thread (queued events first, then the frame, as on a device).
     */
    static void stopGlThread(GLSurfaceView view) throws Exception {
        Start.stopGlThread(view);
    }

    /** What a device's GL thread does with queueEvent runnables: runs them in order. */
    static void runGlQueue(GLSurfaceView view) throws Exception {
        Start.runGlQueue(view);
    }

    /** The GL thread's part after a re-layout: the new surface size, then a frame, then the queued events. */
    static void surfaceChanged(GLSurfaceView view) throws Exception {
        // The renderer is handed a null GL10, as nothing else here provides one.
        renderer(view).onSurfaceChanged(null, view.getWidth(), view.getHeight());
        renderer(view).onDrawFrame(null);
        runGlQueue(view);
    }

    static GLSurfaceView.Renderer renderer(GLSurfaceView view) throws Exception {
        // mRenderer is a private field of GLSurfaceView, reached by reflection.
        return (GLSurfaceView.Renderer) field(view, "mRenderer");
    }

    static Object field(Object target, String name) throws Exception {
        return MirrorEditorActivityTest.field(target, name);
    }

    static <T> T find(View view, Class<T> type) {
        return Start.find(view, type);
    }
}

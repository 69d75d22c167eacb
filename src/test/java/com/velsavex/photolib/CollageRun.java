package com.velsavex.photolib;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import app.camera.ui.MainEditorHelper;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.CollageEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.EditLayer;

import com.velsavex.mirrorphotofb.Start;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the collage editor tests share: photos made for the run and the editor opened as the picker opens it. The view's
 * own GLThread is stopped as soon as the view is made: a device has one GL thread, and here the test plays it
 * (Start.drawGl, the queue); Robolectric's thread running the same queue beside it loads a cell twice at once
 * ("bitmap is recycled").
 */
final class CollageRun {

    private CollageRun() {
    }

    /** The picker's extras for these photos: INTENT_PATHS and INTENT_OUT_PATH. */
    static Intent extras(int count) throws Exception {
        // Names depend only on i, so repeated calls overwrite the same files and give the same
        // paths.
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            // Each photo differs in size and colour. For i = 1: 100x60, 0x224488 * 2 = 0x448910,
            // with alpha 0xff added by the OR.
            paths[i] = EditorRun.photo("cell" + i + ".jpg", 80 + 20 * i, 60, 0xff000000 | (0x224488 * (i + 1))).getAbsolutePath();
        }
        // Every call gives the same output file, collage.jpg in the cache directory.
        return new Intent().putExtra("INTENT_PATHS", paths)
                .putExtra("INTENT_OUT_PATH", new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage.jpg")
                        .getAbsolutePath());
    }

    static Activity open(Class<? extends Activity> type, Intent extras) throws Exception {
        Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), type);
        // Only create here: the GL view exists now, and its thread must be stopped before start
        // and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        Activity activity = controller.get();
        GLSurfaceView view = (GLSurfaceView) EditorRun.field(EditorRun.field(activity, "editorModule"), "preview");
        Start.stopGlThread(view);
        controller.start().postCreate(null).resume().visible();
        Start.idle();
        // The first frame and the queued events, then the surface size, lay out the cells before
        // the tests touch them.
        Start.drawGl(activity.getWindow().getDecorView());
        EditorRun.runGlQueue(view);
        EditorRun.surfaceChanged(view);
        return activity;
    }

    /** Taps the editor's bottom tool with the given id (its row is bound to the tool list, whatever list is open). */
    @SuppressWarnings("unchecked")
    static void clickTool(MainEditorHelper menu, int id) throws Exception {
        // menuItems is read instead of menu.items, because menu.items holds the open page's list,
        // such as the layouts.
        List<Operation> tools = (List<Operation>) EditorRun.field(menu, "menuItems");
        for (int i = 0; i < tools.size(); i++) {
            if (tools.get(i).getId() == id) {
                ((ViewGroup) EditorRun.field(menu.menuView, "toolsRow")).getChildAt(i).performClick();
                // 500 ms lets the tool's animation end.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no tool " + id);
    }

    static CollageEditorView view(Activity activity) {
        return EditorRun.find(activity.getWindow().getDecorView(), CollageEditorView.class);
    }

    /** The photo path of each cell, in cell order. */
    static String[] cellPaths(CollageEditorView view) {
        String[] paths = new String[view.overlays.size()];
        for (int i = 0; i < paths.length; i++) {
            EditLayer cell = view.overlays.get(i);
            // An empty cell gives null, matching the nulls in the tests' expected arrays.
            paths[i] = ((PlaceholderOverlay) cell).isEmpty() ? null : cell.getPath();
        }
        return paths;
    }
}

package com.velsavex.photolib;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import app.core.pipview.CollageEditorView;
import app.core.pipview.overlay.core.EditLayer;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;

import com.velsavex.mirrorphotofb.Start;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

/**
 * What the collage editor tests share: photos made for the run and the editor opened as the picker opens it. The view's
 * own GLThread is stopped first: on a device there is one GL thread; here the test plays it (Start.drawGl, the queue), and
 * Robolectric's thread running the same queue beside it loads a cell twice at once ("bitmap is recycled").
 */
final class CollageRun {

    private CollageRun() {
    }

    /** The picker's extras for these photos: INTENT_PATHS and INTENT_OUT_PATH. */
    static Intent extras(int count) throws Exception {
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            paths[i] = EditorRun.photo("cell" + i + ".jpg", 80 + 20 * i, 60, 0xff000000 | (0x224488 * (i + 1))).getAbsolutePath();
        }
        return new Intent().putExtra("INTENT_PATHS", paths)
                .putExtra("INTENT_OUT_PATH", new File(RuntimeEnvironment.getApplication().getCacheDir(), "collage.jpg")
                        .getAbsolutePath());
    }

    static Activity open(Class<? extends Activity> type, Intent extras) throws Exception {
        Intent intent = new Intent(extras).setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Start.idle();
        GLSurfaceView view = EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class);
        Object thread = EditorRun.field(view, "mGLThread");
        Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
        exit.setAccessible(true);
        exit.invoke(thread);
        Start.drawGl(activity.getWindow().getDecorView());
        EditorRun.runGlQueue(view);
        EditorRun.surfaceChanged(view);
        return activity;
    }

    static CollageEditorView view(Activity activity) {
        return EditorRun.find(activity.getWindow().getDecorView(), CollageEditorView.class);
    }

    /** The photo path of each cell, in cell order. */
    static String[] cellPaths(CollageEditorView view) {
        String[] paths = new String[view.overlays.size()];
        for (int i = 0; i < paths.length; i++) {
            EditLayer cell = view.overlays.get(i);
            paths[i] = ((PlaceholderOverlay) cell).isEmpty() ? null : cell.getPath();
        }
        return paths;
    }
}

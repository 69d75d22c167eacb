/*
 * The camera tests start HomeActivity and tap each of the five camera buttons in turn. For each
 * one, they follow the started intent through the screen in between (a splash, or the gallery for
 * the "more" button) to the camera activity class expected. They then open that intent with
 * CameraRun.open, and checkShown verifies the resulting editor's page helper type, live preview,
 * toolbar, capture button, layout height and filter list.
 */
package com.velsavex.mirrorphotofb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.activity.BaseEditor;
import app.activity.CameraRun;
import app.camera.ui.CameraPage;
import app.editor.BlenderCameraHelper;
import app.collage.editor.CollageCameraEditor;
import app.editor.ShapeEditor;
import app.editor.SimpleCameraHelper;
import app.collage.HomeBaseActivity;
import app.collage.ViewIds;
import app.core.pipview.base.CameraPreviewView;
import app.editor.HalfEffectEditor;

import com.velsavex.photolib.AdCameraActivity;
import com.velsavex.photolib.AdMainActivity;
import com.velsavex.photolib.AdPhotoActivity;
import com.velsavex.photolib.FiltersCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/** The five camera screens open as the app routes to them (home, the splash, the gallery), each with its live preview, toolbar and lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorCameraActivityTest {

    @Test
    public void eachCameraOpensFromHomeThroughTheSplash() throws Exception {
        // CameraRun.device() is called once, before any camera screen opens.
        CameraRun.device();
        Activity home = Start.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The three arrays are parallel: button i must lead to screens[i], whose page must be an
        // instance of helpers[i].
        int[] buttons = {ViewIds.btn_home_camera, ViewIds.btn_blender_camera, ViewIds.btn_collage_camera,
                ViewIds.btn_shape_camera, ViewIds.btn_home_more};
        Class<?>[] screens = {MirrorCameraActivity.class, AdPhotoActivity.class, AdCameraActivity.class,
                AdMainActivity.class, FiltersCameraActivity.class};
        Class<?>[] helpers = {HalfEffectEditor.class, BlenderCameraHelper.class, CollageCameraEditor.class,
                ShapeEditor.class, SimpleCameraHelper.class};
        for (int i = 0; i < buttons.length; i++) {
            // a tap a second after the last one (home drops quicker taps)
            Field last = HomeBaseActivity.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(home, 0L);
            assertTrue(home.findViewById(buttons[i]).performClick());
            // The screen in between is actually started, so the intent it starts next can be read
            // from its shadow.
            Activity between = Start.start(shadowOf(home).getNextStartedActivity());
            if (buttons[i] == ViewIds.btn_home_more) {
                // the gallery's camera button opens the class named by string activity_gallery_camera
                assertTrue(between.findViewById(ViewIds.btn_gallery_camera).performClick());
            }
            // For most buttons, this is the intent the splash started. For "more", it is the
            // intent from the gallery's camera button.
            Intent next = shadowOf(between).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            checkShown(CameraRun.open(next), helpers[i]);
        }
    }

    /**
     * The preview must be shown and hold a camera, the toolbar must be visible with its switch
     * button, and the capture button must be shown. The root layout must be exactly the content
     * height, and the bottom bar's bottom edge must equal that height. The page must offer more
     * than one filter.
     */
    static void checkShown(BaseEditor editor, Class<?> helper) {
        CameraPage page = CameraRun.page(editor);
        assertTrue(helper.getName() + " " + page.getClass(), helper.isInstance(page));
        CameraPreviewView preview = CameraRun.preview(editor);
        assertTrue(preview.isShown());
        assertNotNull(preview.getCamera());
        assertEquals(View.VISIBLE, page.toolbar.getVisibility());
        assertNotNull(page.toolbarView.findViewById(ViewIds.camera_switch_btn));
        assertTrue(editor.findViewById(ViewIds.camera_capture_ib).isShown());
        // the screen fills the window, its capture bar at the bottom
        int height = editor.findViewById(android.R.id.content).getHeight();
        assertEquals(height, editor.findViewById(ViewIds.root_rl).getHeight());
        assertEquals(height, editor.findViewById(ViewIds.bottom_bar).getBottom());
        assertTrue(page.filters.size() > 1);
    }
}

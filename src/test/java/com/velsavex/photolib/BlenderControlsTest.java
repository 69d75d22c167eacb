/*
 * Drives the blender editor that AdEditorActivity opens with two photos, and the PiP editor that
 * AdShapeActivity opens with one. It checks what each control changes on the DualBlendView, on its
 * two BlenderLayers or in the activities that get started. Each action is followed by Start.idle
 * or Start.runGlQueue, so work posted to the main looper or queued for the GL thread has run
 * before the assertions read any state. Helpers, panels and layer lists are looked up by field
 * name through EditorRun.field.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import app.camera.ui.EditorHelper;
import app.core.pipview.DualBlendView;
import app.core.pipview.layer.blender.BlenderLayer;
import app.editor.BlenderEditorHelper;
import app.editor.EditorMenuPage;

import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/** The blender editor's sliders (blur split, cascade, layer opacity), its layer effects and the PiP editor's change button. */
@RunWith(RobolectricTestRunner.class)
public class BlenderControlsTest {

    @Test
    public void blenderSlidersSetBlurCascadeAndOpacityOnTheLayers() throws Exception {
        // The activity receives both paths under INTENT_PATHS; below, getLayer(0) is treated as
        // the lower layer and getLayer(1) as the upper one.
        String first = EditorRun.photo("bc1.jpg", 80, 60, 0xff2244cc).getAbsolutePath();
        String second = EditorRun.photo("bc2.jpg", 80, 60, 0xffcc4422).getAbsolutePath();
        Activity activity = Start.start(new Intent(RuntimeEnvironment.getApplication(), AdEditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{first, second}));
        DualBlendView view = EditorRun.find(activity.getWindow().getDecorView(), DualBlendView.class);
        Start.idle();
        // getLayer is called only after the surface has been given the view's own width and height
        // and the GL queue has been run.
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        Start.runGlQueue(view);
        BlenderEditorHelper helper = (BlenderEditorHelper) EditorRun.field(activity, "editorModule");
        BlenderLayer bottom = (BlenderLayer) view.getLayer(0);
        BlenderLayer top = (BlenderLayer) view.getLayer(1);

        // blur (4): the slider's value is halved into blurV, which blurs the lower photo only (0.6 -> 0.3 -> radius 15)
        EditorRun.clickTool(helper, 4);
        SeekBar split = EditorRun.find(helper.menuView, SeekBar.class);
        assertNotNull(split);
        // The listener is called directly with progress 60 and fromUser set to true, instead of
        // moving the bar. The GL queue is then run before blurV and the two radii are read.
        shadowOf(split).getOnSeekBarChangeListener().onProgressChanged(split, 60, true);
        Start.runGlQueue(view);
        assertEquals(0.3f, view.getBlurV(), 0.0001f);
        assertEquals(15, bottom.getBlurRadius());
        assertEquals(0, top.getBlurRadius());

        // blender (101): its slider's progress p repeats the first photo p + 1 times
        EditorRun.clickTool(helper, 101);
        SeekBar cascade = helper.menuView.findViewById(app.collage.ViewIds.ops_sb);
        assertNotNull(cascade);
        // Here setProgress goes through the SeekBar itself, so its change listener fires; progress
        // 2 gives three copies in total.
        cascade.setProgress(2);
        Start.runGlQueue(view);
        assertEquals(3, view.getCascadeCount());
        // Of those three copies, two are held in the view's cascadeLayers list.
        assertEquals(2, ((List<?>) EditorRun.field(view, "cascadeLayers")).size());

        // a picked photo opens the layer panel; its opacity (4th tool) shows the opacity on a 0..5 scale and sets value / 5
        helper.onOverlaySelected(top);
        Start.idle();
        // Selecting the upper layer makes blenderOperationHelper the current helper. That same
        // panel object then serves both the opacity tool and the effect tool below.
        EditorHelper panel = (EditorHelper) EditorRun.field(helper, "currentHelper");
        assertSame(EditorRun.field(helper, "blenderOperationHelper"), panel);
        // Panel tools are counted from zero, so index 3 is the fourth tool, opacity.
        EditorRun.clickPanelTool(panel, 3);
        assertNotNull(EditorRun.find((android.view.View) EditorRun.field(panel, "panel"), SeekBar.class));
        // 2.5 on the 0..5 scale, divided by 5, gives 0.5 on the selected upper layer; the lower
        // layer keeps full opacity 1.
        panel.onProgressChanged(2.5f);
        assertEquals(0.5f, top.getOpacity(), 0.0001f);
        assertEquals(1f, bottom.getOpacity(), 0f);

        // effect (5th tool) lists the effects; a picked one becomes the photo's operation
        EditorRun.clickPanelTool(panel, 4);
        // Item 1 of the effect list is clicked inside the panel view. After the GL queue runs, the
        // same Operation instance from getSubItems must be both the upper layer's selected
        // operation and the first entry of its operations array.
        EditorRun.clickItem((android.view.View) EditorRun.field(panel, "panel"), 1);
        Start.runGlQueue(view);
        assertSame(panel.getSubItems().get(1), top.getSelectedOperation());
        assertSame(panel.getSubItems().get(1), top.getOperations()[0]);
    }

    @Test
    public void pipChangeButtonOpensThePickerForBothPhotos() throws Exception {
        String photo = EditorRun.photo("bc3.jpg", 80, 60, 0xff3366aa).getAbsolutePath();
        Activity activity = Start.start(new Intent(RuntimeEnvironment.getApplication(), AdShapeActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo}));
        // In this activity editorModule holds an EditorMenuPage, whose toolbar carries the change
        // button.
        EditorMenuPage menu = (EditorMenuPage) EditorRun.field(activity, "editorModule");

        menu.toolbarView.findViewById(app.collage.ViewIds.action_change).performClick();
        // The main looper is advanced by 600 ms before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        // The picker must be started for a result, with request code 1002 and action ACTION_PICK,
        // and aimed at MultiPhotoSelectorActivity.
        assertEquals(1002, picker.requestCode);
        assertEquals("ACTION_PICK", picker.intent.getAction());
        assertEquals(MultiPhotoSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
    }
}

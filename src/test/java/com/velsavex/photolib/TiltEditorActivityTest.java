/*
 * Follows a picture from the filters editor into the tilt editor and back. Clicking tool 14 makes
 * the editor start the tilt screen for result 1006, and the test opens that screen with the same
 * intent. It then picks a blur kind, sets the area with the slider and presses done. The result
 * intent is fed back to the editor, which must put the out path in its first overlay. EditorRun's
 * reflective reads tie the test to field names such as editorModule, blenders, currentBlender and
 * toolsRow.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.camera.ui.MainEditorHelper;
import app.core.pipview.BlendView;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.overlay.core.BaseOverlay;

import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Tilt editor, from an editor's tilt tool: the blur area and kind are set and the result goes back as INTENT_OUT_PATH (1006). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TiltEditorActivityTest {

    @Test
    public void tiltFromAnEditorHandsItsPictureBack() throws Exception {
        // A small 80 x 60 photo of one colour is enough, since only paths and settings are
        // checked.
        File photo = EditorRun.photo("tilt.jpg", 80, 60, 0xff6633aa);
        Activity editor = EditorRun.open(FiltersEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()}));
        EditorRun.clickTool((MainEditorHelper) EditorRun.field(editor, "editorModule"), 14);
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TiltEditorActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1006, asked.requestCode);

        // Reuses the asked intent, so the tilt screen gets exactly the extras the editor sent.
        TiltEditorActivity tilt = (TiltEditorActivity) EditorRun.open(TiltEditorActivity.class, asked.intent);
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(tilt, "editorModule");
        BlendView view = EditorRun.find(tilt.getWindow().getDecorView(), BlendView.class);
        BaseOverlay layer = (BaseOverlay) view.overlays.get(0);
        assertEquals(photo.getAbsolutePath(), layer.getImagePath());
        assertEquals(11, menu.items.size());

        // the third blur kind, then the area: the slider's p % is the split 0.p
        List<?> blenders = (List<?>) EditorRun.field(menu, "blenders");
        ((ViewGroup) EditorRun.field(menu.menuView, "toolsRow")).getChildAt(3).performClick();
        // Runs the view's queued GL work, so the chosen blender is on the layer before the checks.
        EditorRun.runGlQueue(view);
        assertSame(blenders.get(2), EditorRun.field(menu, "currentBlender"));
        assertTrue(Arrays.asList(layer.getOperations()).contains(blenders.get(2)));
        EditorRun.clickTool(menu, 1001);
        SeekBar slider = EditorRun.find(menu.menuView, SeekBar.class);
        // Calls the listener directly with fromUser true, as a drag to 35 would. Progress 35 maps
        // to a split of 0.35.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 35, true);
        assertEquals(0.35f, view.getSplitV(), 0.001f);

        EditorRun.done(tilt, menu);
        assertTrue(tilt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tilt).getResultCode());
        String out = shadowOf(tilt).getResultIntent().getStringExtra("INTENT_OUT_PATH");
        // The out path is fixed to .tilt.jpg in the editor's cache dir.
        assertEquals(new File(editor.getCacheDir(), ".tilt.jpg").getAbsolutePath(), out);
        assertTrue(new File(out).isFile());

        // the editor takes the tilted picture in place of the photo
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(tilt).getResultIntent());
        OverlayEditorView editorView = EditorRun.find(editor.getWindow().getDecorView(), OverlayEditorView.class);
        EditorRun.runGlQueue(editorView);
        // Drains the GL queue and then the main looper, so work posted to either is done before
        // the overlay's path is read.
        Start.idle();
        assertEquals(out, ((BaseOverlay) editorView.overlays.get(0)).getImagePath());
    }
}

/*
 * Drives the square editor under Robolectric with native graphics, checking what its
 * CascadeOperation view holds after each step. Each test writes a small solid-colour JPEG with
 * EditorRun.photo, opens the activity through EditorRun and finds the view in the decor tree. The
 * first test goes through the tool menu, first the cascade slider and then the blur background,
 * and ends with done, which must start PhotoPreviewActivity with an output file that exists. The
 * second opens with a pick action and no paths, hands in a pick, and replays the GL thread's
 * surface work with Start.drawGl before it reads the overlay.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.core.pipview.CascadeOperation;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.BaseOverlay;

import com.photo.core.gl.operation.background.pattern.NumberedPattern;
import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/** Square editor (home 103): the photo on its square background; the cascade slider and the blur background act; done saves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdDetailActivityTest {

    @Test
    public void cascadeSliderAndBlurBackgroundChangeThePictureAndDoneOpensThePreview() throws Exception {
        // The photo's absolute path goes in as the INTENT_PATHS extra and must come back from the
        // first overlay's getImagePath.
        File photo = EditorRun.photo("square.jpg", 80, 60, 0xff33aa66);
        AdDetailActivity activity = (AdDetailActivity) EditorRun.open(AdDetailActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()}));
        // editorModule is read by reflection to reach the activity's menu helper, which drives
        // every tool step below.
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");
        CascadeOperation view = EditorRun.find(activity.getWindow().getDecorView(), CascadeOperation.class);
        BaseOverlay layer = (BaseOverlay) view.overlays.get(0);
        assertEquals(photo.getAbsolutePath(), layer.getImagePath());
        assertNotNull(layer.getImage());
        // The tool ids in menu order; ids 4 and 8, used by the clickTool calls below, must both be
        // in this list.
        assertArrayEquals(new int[]{8, 4, 1, 15, 13, 11, 2, 10, 5, 14, 12}, EditorRun.menuIds(menu));

        // cascade: the slider opens at (count - 1) / 10 and a move to p % gives count (int) (p / 10) + 1
        EditorRun.clickTool(menu, 4);
        SeekBar slider = EditorRun.find(menu.menuView, SeekBar.class);
        // With a count of 3, for example, the slider would open at 20.
        assertEquals((view.getCascadeCount() - 1) * 10, slider.getProgress());
        // Each pair is a progress and the count it must give: 45 gives (int) 4.5 + 1 = 5; 9 and 10
        // sit on either side of the first step, giving 1 and then 2; 0 and 100 are the ends,
        // giving 1 and 11.
        int[][] progressToCount = {{45, 5}, {0, 1}, {100, 11}, {9, 1}, {10, 2}};
        for (int[] pair : progressToCount) {
            // The listener is called directly with fromUser true, so the count follows each
            // progress without any touch on the slider.
            shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, pair[0], true);
            assertEquals(pair[1], view.getCascadeCount());
        }
        menu.closeOptionsPanel();

        // background -> blur: the list holds a blurred copy of the photo, which becomes the background
        EditorRun.clickTool(menu, 8);
        // overlayHelper, read by reflection, is the helper that owns the background panel and its
        // selection.
        EditorHelper background = (EditorHelper) EditorRun.field(menu, "overlayHelper");
        EditorRun.clickPanelTool(background, 0);
        // Panel tool 0 must switch the helper to op type 101 before its sub-items are read as the
        // blur list.
        assertEquals(101, background.getCurrentOpType());
        List<Operation> blurs = background.getSubItems();
        int last = blurs.size() - 1;
        // The last sub-item is a NumberedPattern whose text is the photo's path, which marks it as
        // the blurred copy of this photo.
        assertEquals(photo.getAbsolutePath(), ((NumberedPattern) blurs.get(last)).getText());
        EditorRun.clickItem((View) EditorRun.field(background, "panel"), last);
        // The choice reaches the scene through the GL queue, so the queue is run before the scene
        // is read.
        EditorRun.runGlQueue(view);
        assertSame(blurs.get(last), EditorRun.field(background, "selectedPattern"));
        // The very instance that was picked must be the scene's first operation, not an equal
        // copy.
        assertSame(blurs.get(last), view.scene.getOperations()[0]);
        background.hide();
        // The second call, on a panel already hidden, must not throw.
        background.hide();

        // Done must start an activity for a result; the checks read its target class and require
        // that INTENT_OUT_PATH names a file that has already been written.
        ShadowActivity.IntentForResult preview = EditorRun.done(activity, menu);
        assertNotNull(preview);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(new File(preview.intent.getStringExtra("INTENT_OUT_PATH")).isFile());
    }

    /** Opened with no photo (a picked path that did not resolve), the editor shows the one then picked, once. */
    @Test
    public void withNoPhotoThePickedOneOpens() throws Exception {
        String picked = EditorRun.photo("picked.jpg", 80, 60, 0xff3366aa).getAbsolutePath();
        // No INTENT_PATHS here: only the pick action and the class to forward to, so the editor
        // starts without a photo.
        AdDetailActivity activity = (AdDetailActivity) EditorRun.open(AdDetailActivity.class,
                new Intent("ACTION_PICK").putExtra("ACTION_FORWARD_ACTIVITY", AdDetailActivity.class));
        CascadeOperation view = EditorRun.find(activity.getWindow().getDecorView(), CascadeOperation.class);
        EditorRun.pickWithChange(activity, picked);
        // back from the picker, the device's GL thread creates the surface again
        Start.drawGl(activity.getWindow().getDecorView());
        // Exactly one overlay must exist, so the pick and the recreated surface must not add the
        // photo twice.
        assertEquals(1, view.overlays.size());
        BaseOverlay layer = (BaseOverlay) view.overlays.get(0);
        assertEquals(picked, layer.getImagePath());
        assertNotNull(layer.getImage());
    }
}

/*
 * Drives the shape editor under Robolectric with native graphics, checking its MainOperation view,
 * its shape and the operations on its photo layer. The first test opens the editor on one photo
 * and checks the menu's tool ids and the default shape. It then picks a shape through the shape
 * panel, checks that the choice is kept in PreferenceStore, applies a filter and ends with done,
 * which must start PhotoPreviewActivity with a written file. The second opens with a pick action
 * and no paths, hands in a pick, reports the surface again and checks that the single layer took
 * that photo.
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

import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.core.pipview.MainOperation;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.BaseOverlay;

import com.velsavex.corephoto.support.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Shape editor (home 102): the photo opens under a shape, the shape list and the effect list act, done shows the preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdListActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theChosenShapeAndFilterApplyAndDoneOpensThePreview() throws Exception {
        File photo = EditorRun.photo("shape.jpg", 80, 60, 0xffaa3366);
        AdListActivity activity = (AdListActivity) EditorRun.open(AdListActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()}));
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");
        MainOperation view = EditorRun.find(activity.getWindow().getDecorView(), MainOperation.class);
        BaseOverlay layer = (BaseOverlay) view.overlays.get(0);
        assertEquals(photo.getAbsolutePath(), layer.getImagePath());
        assertNotNull(layer.getImage());
        // The shape tool, id 101, comes first here, ahead of the other tool ids.
        assertArrayEquals(new int[]{101, 8, 1, 15, 13, 11, 10, 5, 12}, EditorRun.menuIds(menu));

        // the kept choice (none yet: 1001, the hearts group's second shape) is on the photo
        EditorHelper shapes = (EditorHelper) EditorRun.field(menu, "randomHelper");
        // groups is read by reflection; with nothing kept under PREF_SHAPE_ID, the shape on the
        // view must be the exact instance groups[1][1].
        List<List<Operation>> groups = (List<List<Operation>>) EditorRun.field(shapes, "groups");
        assertSame(groups.get(1).get(1), view.getShape());

        // shape tool -> the "cool" group -> its fifth shape
        EditorRun.clickTool(menu, 101);
        // Panel tool 2 must set op type 203, the group whose items the panel then lists.
        EditorRun.clickPanelTool(shapes, 2);
        assertEquals(203, shapes.getCurrentOpType());
        EditorRun.clickItem((View) EditorRun.field(shapes, "panel"), 4);
        // The chosen shape reaches the view through the GL queue, so the queue is run before
        // getShape is read.
        EditorRun.runGlQueue(view);
        assertSame(groups.get(2).get(4), view.getShape());
        // The kept id follows group * 1000 + index: group 2, index 4 gives 2004, and the default
        // group 1, index 1 gives 1001.
        assertEquals(2004, PreferenceStore.getInstance().getInt("PREF_SHAPE_ID", 0));
        shapes.hide();
        // The second call, on a panel already hidden, must not throw.
        shapes.hide();

        EditorRun.clickTool(menu, 1);
        // The filter is taken from the list before the click, so the check can ask for that same
        // instance on the layer.
        Operation filter = menu.items.get(3);
        EditorRun.clickItem(menu, 3);
        EditorRun.runGlQueue(view);
        // The filter is added to the layer's operations, so the check is that the layer contains
        // it, not that it sits at one fixed index.
        assertTrue(Arrays.asList(layer.getOperations()).contains(filter));

        ShadowActivity.IntentForResult preview = EditorRun.done(activity, menu);
        assertNotNull(preview);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(new File(preview.intent.getStringExtra("INTENT_OUT_PATH")).isFile());
    }

    /** Opened with no photo (the picker forwards a pick whose path did not resolve), the editor shows and takes the one then picked. */
    @Test
    public void withNoPhotoThePickedOneOpens() throws Exception {
        String picked = EditorRun.photo("picked.jpg", 80, 60, 0xff3366aa).getAbsolutePath();
        AdListActivity activity = (AdListActivity) EditorRun.open(AdListActivity.class,
                new Intent("ACTION_PICK").putExtra("ACTION_FORWARD_ACTIVITY", AdListActivity.class));
        MainOperation view = EditorRun.find(activity.getWindow().getDecorView(), MainOperation.class);
        EditorRun.pickWithChange(activity, picked);
        // After the pick, the surface is reported to the view again before the overlay is read.
        EditorRun.surfaceChanged(view);
        BaseOverlay layer = (BaseOverlay) view.overlays.get(0);
        assertEquals(picked, layer.getImagePath());
        assertNotNull(layer.getImage());
    }
}

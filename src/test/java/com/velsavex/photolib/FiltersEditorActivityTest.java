/*
 * Opens the filters editor on one generated photo and checks three things: the photo reached the
 * single layer, the bottom menu holds its tools in order, and random picks use only the unlocked
 * filters. It then picks a filter and saves. EditorRun stands in for the GL thread: after the item
 * tap the test drains the queue before it reads the layer, and done repeats idle, queue, frame and
 * queue until the preview starts. A second test checks only the length of the filter list for two
 * flag combinations.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.camera.ui.MainEditorHelper;
import app.core.pipview.FiltersEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.BaseOverlay;

import com.velsavex.corephoto.support.ItemListFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Filters editor (home 107): the photo opens, the chosen filter goes to its layer, done saves and opens the preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersEditorActivityTest {

    @Test
    public void theChosenFilterGoesToThePhotoAndDoneOpensThePreview() throws Exception {
        File photo = EditorRun.photo("filters.jpg", 80, 60, 0xff44aa22);
        FiltersEditorActivity activity = (FiltersEditorActivity) EditorRun.open(FiltersEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()}));
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");
        FiltersEditorView view = EditorRun.find(activity.getWindow().getDecorView(), FiltersEditorView.class);
        BaseOverlay layer = (BaseOverlay) view.overlays.get(0);
        assertEquals(photo.getAbsolutePath(), layer.getImagePath());
        assertNotNull(layer.getImage());
        // The tools in menu order. The clickTool call below uses id 1, which opens the filter
        // list.
        assertArrayEquals(new int[]{1, 10, 5, 15, 13, 14}, EditorRun.menuIds(menu));

        // random picks take the filters that are not locked (the list marks none)
        List<Operation> unlocked = new ArrayList<>();
        for (Operation operation : menu.filters) {
            if (!operation.isLocked()) {
                unlocked.add(operation);
            }
        }
        // List.equals compares element by element, so filterableItems must hold the unlocked
        // filters in their original order.
        assertEquals(unlocked, EditorRun.field(menu, "filterableItems"));

        EditorRun.clickTool(menu, 1);
        // Checks identity, not equality: the open list is the filters list object itself.
        assertSame(menu.filters, menu.items);
        // The operation is read before the tap, so assertSame below compares against the exact
        // object at position 7.
        Operation filter = menu.items.get(7);
        EditorRun.clickItem(menu, 7);
        // Any work the tap queued for the GL thread runs here, before currentFilter and the
        // layer's operations are read.
        EditorRun.runGlQueue(view);
        assertSame(filter, menu.currentFilter);
        assertTrue(Arrays.asList(layer.getOperations()).contains(filter));

        // done runs at most six rounds and returns the one activity started for a result, or null
        // if the editor never started one.
        ShadowActivity.IntentForResult preview = EditorRun.done(activity, menu);
        assertNotNull(preview);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(new File(preview.intent.getStringExtra("INTENT_OUT_PATH")).isFile());
        // the large output is drawn offscreen: the preview keeps its own size
        assertEquals(view.getWidth(), view.surfaceWidth, 0);
        assertEquals(view.getHeight(), view.surfaceHeight, 0);
    }

    /** The filter list: 36 numbered filters, then 30 look-up variants; none is unavailable, so weak GPUs keep them all. */
    @Test
    public void filterListAndLockRule() throws Exception {
        // Both flag pairs give the same count, so neither flag removes any entry from the list.
        assertEquals(66, ItemListFactory.getFilterItems(true, false).size());
        assertEquals(66, ItemListFactory.getFilterItems(false, true).size());
    }
}

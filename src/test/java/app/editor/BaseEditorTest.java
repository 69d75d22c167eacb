/*
 * These tests drive the collage editor through its tool ids and its random-settings pick. The
 * editor is read by reflection from an opened AdCollageActivity and clicked with clickTool. For
 * each tool, the tests check the pick mode, the visible menu page, the list shown, the active
 * helper, the added fragment or the activity started for a result. Back presses between clicks
 * return the editor to its closed state before the next tool is tried. The private
 * pendingOperations set is written directly to choose which kinds applyRandomSettings may change.
 */
package app.editor;

import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.clickTool;
import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.field;
import static com.velsavex.mirrorphotofb.MirrorEditorActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.core.pipview.item.filter.FilterGroup;
import app.core.pipview.item.filter.FilterItem;
import app.core.pipview.operation.Operation;

import com.velsavex.mirrorphotofb.R;
import com.velsavex.mirrorphotofb.Start;
import com.velsavex.photolib.AdCollageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The editor frame's rules: which action each tool id reaches, and what a random pick may choose. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseEditorTest {

    @Test
    public void eachToolIdReachesTheActionItsLabelNames() throws Exception {
        AdCollageActivity activity = open(AdCollageActivity.class);
        BaseEditor editor = (BaseEditor) field(activity, "editorModule");

        // Each pair is a tool id and the pick mode it must set. In every row the two numbers
        // happen to be equal.
        int[][] pages = {{101, 101}, {1, 1}, {2, 2}, {3, 3}};
        for (int[] page : pages) {
            clickTool(editor, page[0]);
            assertEquals(page[1], editor.pickMode);
            assertTrue(editor.menuView.isPageVisible());
            activity.onBackPressed();
            assertFalse(editor.menuView.isPageVisible());
        }
        // assertSame checks that each page shows the editor's own list instance, not a copy.
        assertSame(editor.operations, itemsAfter(editor, 101));
        assertSame(editor.filters, itemsAfter(editor, 1));
        assertSame(field(editor, "assetFilters"), itemsAfter(editor, 2));
        assertSame(field(editor, "effects"), itemsAfter(editor, 3));

        // Tools 13 and 15 open no page. Instead, they switch the helper that currentHelper points
        // to.
        clickTool(editor, 13);
        assertSame(field(editor, "mainHelper"), field(editor, "currentHelper"));
        activity.onBackPressed();
        clickTool(editor, 15);
        assertSame(field(editor, "filterHelper"), field(editor, "currentHelper"));
        activity.onBackPressed();

        // The fragment transactions run asynchronously, so Start.idle after each back press lets
        // the fragment's removal finish. Without it, the back-stack count below would not yet be
        // 0.
        clickTool(editor, 5);
        assertTrue(((android.support.v4.app.Fragment) field(editor, "textFragment")).isAdded());
        activity.onBackPressed();
        Start.idle();
        clickTool(editor, 10);
        assertTrue(((android.support.v4.app.Fragment) field(editor, "stickerFragment")).isAdded());
        activity.onBackPressed();
        Start.idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // 12 crop and 14 tilt open those editors for a result, 11 applies a random pick
        clickTool(editor, 12);
        // The started class is compared with a string resource, so the crop and tilt screens are
        // named in resources rather than by class. The request codes 1004 and 1006 are what the
        // result handling will see.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.activity_photo_crop), crop.intent.getComponent().getClassName());
        assertEquals(1004, crop.requestCode);
        clickTool(editor, 14);
        ShadowActivity.IntentForResult tilt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.activity_photo_tilt), tilt.intent.getComponent().getClassName());
        assertEquals(1006, tilt.requestCode);
        set(editor, "pendingOperations", new HashSet<>(Collections.singleton("0")));
        editor.currentFilter = null;
        clickTool(editor, 11);
        assertNotNull(editor.currentFilter);
        assertEquals(-1, editor.pickMode);
        assertFalse(editor.menuView.isPageVisible());
    }

    @Test
    public void randomPicksOnlyFromTheKindsListedInTheSettings() throws Exception {
        Activity activity = open(AdCollageActivity.class);
        BaseEditor editor = (BaseEditor) field(activity, "editorModule");
        Operation filter = editor.currentFilter;
        Object style = field(editor, "currentStyle");
        Operation mirror = editor.currentOperation;

        set(editor, "pendingOperations", new HashSet<>());
        editor.applyRandomSettings();
        assertSame(filter, editor.currentFilter);
        assertSame(style, field(editor, "currentStyle"));
        assertSame(mirror, editor.currentOperation);

        // "10": a mirror template among the first 24, nothing else
        set(editor, "pendingOperations", new HashSet<>(Collections.singleton("10")));
        // The picks are random, so they are repeated 40 times to make an out-of-range choice
        // likely to show up.
        for (int i = 0; i < 40; i++) {
            editor.applyRandomSettings();
            assertTrue(editor.operations.indexOf(editor.currentOperation) < 24);
            assertSame(filter, editor.currentFilter);
            assertSame(style, field(editor, "currentStyle"));
        }

        // "0" and "1": an unlocked single filter and a frame; the mirror stays
        set(editor, "pendingOperations", new HashSet<>(Arrays.asList("0", "1")));
        // The mirror operation is captured after the "10" loop, because that loop changed it.
        mirror = editor.currentOperation;
        for (int i = 0; i < 40; i++) {
            editor.applyRandomSettings();
            assertFalse(((FilterItem) editor.currentFilter).isLocked());
            assertFalse(editor.currentFilter instanceof FilterGroup);
            assertTrue(((List<?>) field(editor, "assetFilters")).contains(field(editor, "currentStyle")));
            assertSame(mirror, editor.currentOperation);
        }
    }

    /**
     * getDeclaredField only finds fields declared on BaseUIHelper itself, so this helper works
     * only for fields declared there, not on BaseEditor or other subclasses.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field f = app.camera.ui.BaseUIHelper.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * The list is captured while the page is open. Closing it with handleBackPressed lets the next
     * call start again from a closed menu.
     */
    private static List<Operation> itemsAfter(BaseEditor editor, int tool) throws Exception {
        clickTool(editor, tool);
        List<Operation> items = editor.items;
        editor.handleBackPressed();
        return items;
    }
}

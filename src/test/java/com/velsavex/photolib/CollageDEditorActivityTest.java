package com.velsavex.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import app.activity.CameraRun;
import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.CollageEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.overlay.core.BaseOverlay;

import c.b.a.d.c.collage.part.BackgroundBlurPart;

import com.photo.core.gl.operation.background.pattern.NumberedPattern;
import com.velsavex.corephoto.support.layout.LayoutLibrary;
import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The grid collage (picker type 1, templates' grids): photos fill the cells, the layout list switches, done saves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageDEditorActivityTest {

    @Test
    public void photosFillTheCellsTheLayoutSwitchesAndDoneShowsThePreview() throws Exception {
        // CollageRun.extras(6) writes six photo files; the template index is what the editor reads
        // to choose among the layouts for six photos.
        Intent extras = CollageRun.extras(6).putExtra("INTENT_TEMPLATE_INDEX", 3);
        // The paths are read back from the same Intent, so their order is exactly the order the
        // editor received.
        String[] paths = extras.getStringArrayExtra("INTENT_PATHS");
        Activity activity = CollageRun.open(CollageDEditorActivity.class, extras);
        CollageEditorView view = CollageRun.view(activity);
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");

        // the template index picks layout 3 of the list for six photos; each cell shows its photo
        assertEquals(LayoutLibrary.getLayoutList(6).get(3).getId(), view.getLayout().getId());
        assertArrayEquals(paths, CollageRun.cellPaths(view));
        // A cell's image is only there after the GL queue has run, which CollageRun.open has
        // already done.
        assertNotNull(((BaseOverlay) view.overlays.get(2)).getImage());

        // the layout tool lists the layouts for six photos in a row as wide as its items, the last past the screen's edge
        // until the row is scrolled; the third and the last are tapped where shown, and each keeps the photos in order
        for (int i : new int[]{2, LayoutLibrary.getLayoutList(6).size() - 1}) {
            CollageRun.clickTool(menu, 101);
            assertEquals(LayoutLibrary.getLayoutList(6).size(), menu.items.size());
            GridView list = EditorRun.find(menu.menuView, GridView.class);
            // One column per layout: for example, 10 layouts with 120 px columns make a 1200 px
            // row, wider than the screen.
            assertEquals(menu.items.size() * list.getColumnWidth(), list.getWidth());
            // getGlobalVisibleRect is false when no part of the child shows, so the last item is
            // wholly past the edge.
            assertFalse(list.getChildAt(menu.items.size() - 1).getGlobalVisibleRect(new Rect()));
            // The old layout is kept by reference so that assertNotSame proves a new layout
            // object, not only a matching id.
            Object before = view.getLayout();
            EditorRun.clickItem(menu, i);
            // The layout change is queued for the GL thread; the checks below see it only once the
            // queue has run.
            EditorRun.runGlQueue(EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class));
            assertNotSame(before, view.getLayout());
            assertEquals(menu.items.get(i).getId(), view.getLayout().getId());
            assertArrayEquals(paths, CollageRun.cellPaths(view));
        }

        // done: the collage is saved to the output path and the preview opens for it
        ShadowActivity.IntentForResult preview = EditorRun.done(activity, menu);
        assertNotNull(preview);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(new File(extras.getStringExtra("INTENT_OUT_PATH")).isFile());
    }

    @Test
    public void aTemplateOpensOnItsLayoutWithEmptyCellsAndAPickedPhotoFillsTheTappedOne() throws Exception {
        // the template picker sends one empty slot per cell and the template's index
        Intent extras = CollageRun.extras(0).putExtra("INTENT_PATHS", new String[3]).putExtra("INTENT_TEMPLATE_INDEX", 1);
        // The picked photo's file is written before the editor opens, so it exists when the
        // picker's answer comes.
        String photo = EditorRun.photo("picked.jpg", 70, 50, 0xff118833).getAbsolutePath();
        Activity activity = CollageRun.open(CollageDEditorActivity.class, extras);
        CollageEditorView view = CollageRun.view(activity);
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");
        assertEquals(LayoutLibrary.getLayoutList(3).get(1).getId(), view.getLayout().getId());
        assertEquals(3, view.getNumOfEmptyOverlays());

        // "+" asks the picker for a photo per empty cell: two picked fill the first two cells, no sticker; then it asks for one
        String[] two = CollageRun.extras(2).getStringArrayExtra("INTENT_PATHS");
        // add returns the picker's maximum: 3 while all three cells are empty.
        assertEquals(3, add(activity, menu, two));
        assertArrayEquals(new String[] {two[0], two[1], null}, CollageRun.cellPaths(view));
        assertEquals(0, view.getStickerCount());
        // With two cells filled, one is left, so the picker is asked for 1; no photos means the
        // picker is cancelled.
        assertEquals(1, add(activity, menu));

        // the empty cell's menu: gallery opens the picker for one photo, which goes into that cell
        RectF frame = ((PlaceholderOverlay) view.overlays.get(2)).getFrame();
        CollageSEditorActivityTest.tap(view, frame.centerX(), frame.centerY());
        EditorHelper part = (EditorHelper) EditorRun.field(menu, "currentHelper");
        // The gallery entry is looked up by id. If it is absent, gallery stays -1 and
        // clickPanelTool finds no child to tap.
        int gallery = -1;
        for (int i = 0; i < part.menuItems.size(); i++) {
            if (((DrawMenuItem) part.menuItems.get(i)).getId() == 202) {
                gallery = i;
            }
        }
        EditorRun.clickPanelTool(part, gallery);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[] {photo}));
        // The picked photo is loaded through the GL queue, so the cell paths and the image are
        // checked only after it runs.
        EditorRun.runGlQueue(EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class));
        assertArrayEquals(new String[] {two[0], two[1], photo}, CollageRun.cellPaths(view));
        assertNotNull(((BaseOverlay) view.overlays.get(2)).getImage());
    }

    /**
     * Taps the toolbar's "+" where it shows, the user's next tap coming more than 300 ms later, and answers the picker with
     * the photos (none: backs out); returns how many it asked for.
     */
    static int add(Activity activity, MainEditorHelper menu, String... photos) throws Exception {
        // The "+" button must be shown, so a tap on a hidden button cannot pass.
        View button = menu.toolbarView.findViewById(R.id.action_add);
        assertTrue(button.isShown());
        button.performClick();
        CameraRun.allowTap(activity);
        // Idling 500 ms lets the 300 ms between taps go by, so the test's next tap is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // An empty photos array answers RESULT_CANCELED, as backing out of the picker does.
        shadowOf(activity).receiveResult(picker.intent, photos.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                new Intent().putExtra("INTENT_PATHS", photos));
        EditorRun.runGlQueue(EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class));
        // -1 when the picker was started without a maximum.
        return picker.intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", -1);
    }

    @Test
    public void patternAndBlurredPhotoBackgroundsAndBackAsksBeforeLeaving() throws Exception {
        Activity activity = CollageRun.open(CollageDEditorActivity.class, CollageRun.extras(2));
        CollageEditorView view = CollageRun.view(activity);
        MainEditorHelper menu = (MainEditorHelper) EditorRun.field(activity, "editorModule");

        // background tool -> the built-in pattern list -> pattern 3 is drawn behind the cells
        CollageRun.clickTool(menu, 8);
        // currentHelper is the panel that the background tool just opened.
        EditorHelper background = (EditorHelper) EditorRun.field(menu, "currentHelper");
        assertTrue(background instanceof BackgroundBlurPart);
        EditorRun.clickPanelTool(background, 1);
        EditorRun.clickItem((View) EditorRun.field(background, "panel"), 3);
        EditorRun.runGlQueue(EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class));
        // The scene's operations are read by reflection; entry 0 is what is drawn behind the
        // cells.
        Object[] scene = (Object[]) EditorRun.field(view.scene, "operations");
        // assertSame: the list's own operation object is the one placed in the scene.
        assertSame(background.getSubItems().get(3), scene[0]);

        // the blur entry lists one blurred background per photo; the last one goes behind the cells
        EditorRun.clickPanelTool(background, 0);
        // The sub-items are read after switching to the blur entry, when they hold the blurred
        // backgrounds.
        List<Operation> blurs = background.getSubItems();
        EditorRun.clickItem((View) EditorRun.field(background, "panel"), blurs.size() - 1);
        EditorRun.runGlQueue(EditorRun.find(activity.getWindow().getDecorView(), GLSurfaceView.class));
        scene = (Object[]) EditorRun.field(view.scene, "operations");
        // With two photos the last blur belongs to the second cell, so its text is that cell's
        // path.
        assertEquals(view.overlays.get(1).getPath(), ((NumberedPattern) scene[0]).getText());

        // with a cell picked, back closes its menu first, then asks; OK leaves the editor
        RectF frame = ((PlaceholderOverlay) view.overlays.get(0)).getFrame();
        // A picked cell makes the first back only close its menu, so two presses are needed before
        // the dialog shows.
        CollageSEditorActivityTest.tap(view, frame.centerX(), frame.centerY());
        activity.onBackPressed();
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(activity.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's OK takes effect only after the main looper runs, so isFinishing is checked
        // after idling.
        Start.idle();
        assertTrue(activity.isFinishing());
    }
}

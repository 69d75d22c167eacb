/*
 * Robolectric tests that drive the mirror editor screen the way a user would: opening it with a
 * photo, picking mirror templates and effects, adding text and stickers, drawing, changing
 * resolution, cropping and tilting, changing settings, saving, and leaving. Most tests begin with
 * open(), which grants storage permissions, writes a small JPEG into the cache folder, starts the
 * activity and calls showGl. From then on the test thread plays the GL thread itself: runGlQueue
 * and renderer(view).onDrawFrame must run after each UI action before any assertion on the
 * overlays or the saved file. Private state is read through field(). Taps go through clickTool,
 * clickItem and tap, which dispatch real touch events or clicks.
 */
package com.velsavex.mirrorphotofb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import com.velsavex.photolib.PhotoPreviewActivity;
import app.core.pipview.overlay.StickerItem;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.surface.drawing.DrawingView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.MainEditorHelper;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.TextItem;
import app.core.pipview.overlay.core.BaseOverlay;
import com.velsavex.mirrorphotofb.menu.MirrorMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Mirror editor (home 101) end to end: open, mirror and effect lists, text, stickers, drawing, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorEditorActivityTest {
    /**
     * Path of the photo the current test opened. It is set by open() and by the first test, and
     * later assertions compare the layer's or the crop intent's input path against it, so it must
     * be set before those assertions run.
     */
    public static String photoPath;

    /**
     * Builds the activity with setup() and no permissions granted, so the editor has to ask for
     * them first.
     */
    @Test
    public void opensThePhotoWithTheMirrorMenu() throws Exception {
        // a new user: the editor asks for storage first and builds itself once it is granted
        photoPath = photo("mirror.jpg", 0xff2266cc).getAbsolutePath();
        MirrorEditorActivity activity = Robolectric.buildActivity(MirrorEditorActivity.class,
                new Intent().putExtra("INTENT_PATHS", new String[]{photoPath})).setup().get();
        // No menu exists until the permission result arrives, which shows the editor defers
        // building itself.
        assertNull(field(activity, "editorModule"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The result value 0 is PackageManager.PERMISSION_GRANTED, so the editor goes on to build
        // itself as if the user allowed access.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        Start.idle();
        Start.drawGl(activity.getWindow().getDecorView());
        // The GL thread is played by hand only after the editor exists, because showGl looks up
        // the OverlayEditorView that the grant created.
        showGl(activity);

        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        assertTrue(view.isShown());
        // The first overlay is the photo layer, and it must carry the path passed in INTENT_PATHS
        // and a decoded image.
        BaseOverlay layer = (BaseOverlay) view.overlays.get(0);
        assertEquals(photoPath, layer.getImagePath());
        assertNotNull(layer.getImage());
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        int[] ids = new int[menu.items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = menu.items.get(i).getId();
        }
        // The eight mode ids must appear in exactly this order. clickTool relies on the tool row's
        // children having the same order as the menu items.
        assertArrayEquals(new int[]{101, 1, 13, 10, 15, 11, 5, 3}, ids);
        // The row holds one child view per menu item, eight in all.
        assertEquals(8, tools(menu).getChildCount());
        assertTrue(menu.menuView.isShown());
        assertTrue(menu.toolbar.isShown());
        assertNotNull(menu.toolbarView.findViewById(R.id.action_done));
    }

    /**
     * Checks that a template pick and later effect picks all end up in the photo layer's
     * operations, so effects are added alongside the template rather than replacing it.
     */
    @Test
    public void theChosenMirrorTemplateAndEffectGoToTheLayer() throws Exception {
        MirrorEditorActivity activity = open();
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        // Mode 101 opens the template list, and pickMode shows which list the menu is in.
        clickTool(menu, 101);
        assertEquals(101, menu.pickMode);
        // The item is read before the click so the assertion can check that this very object
        // reached the layer.
        Operation template = menu.items.get(3);
        clickItem(menu, 3);
        // The pick reaches the layer through queued GL events, so without this call the operations
        // list would still be unchanged.
        runGlQueue(view);
        List<Operation> applied = Arrays.asList(((BaseOverlay) view.overlays.get(0)).getOperations());
        assertTrue(applied.toString(), applied.contains(template));

        // the effect list is a row as wide as its items, the last past the screen's edge until the row is scrolled; the
        // third and the last are tapped where shown (a pick closes the list, the tool opens it again)
        for (int i : new int[]{2, menu.items.size() - 1}) {
            clickTool(menu, 1);
            assertEquals(1, menu.pickMode);
            GridView list = find(menu.menuView, GridView.class);
            // Each cell takes one column width. With, say, 20 items and 90-pixel columns, the row
            // must be 1800 pixels wide.
            assertEquals(menu.items.size() * list.getColumnWidth(), list.getWidth());
            // Before scrolling, the last cell is off screen. clickItem has to scroll it into view
            // before tapping.
            assertFalse(list.getChildAt(menu.items.size() - 1).getGlobalVisibleRect(new Rect()));
            Operation effect = menu.items.get(i);
            clickItem(menu, i);
            runGlQueue(view);
            applied = Arrays.asList(((BaseOverlay) view.overlays.get(0)).getOperations());
            assertTrue(applied.contains(effect));
            // The template chosen earlier must still be applied after each effect.
            assertTrue(applied.contains(template));
        }
    }

    /**
     * Enters text, picks a font, confirms, and checks that the text overlay is built and selected.
     * Then the editor's own done writes the output file and starts the preview.
     */
    @Test
    public void textToolAddsATextOverlay() throws Exception {
        MirrorEditorActivity activity = open();
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        clickTool(menu, 5);
        // The text page is the view of the menu's textFragment, reached by reflection.
        View page = ((android.support.v4.app.Fragment) field(menu, "textFragment")).getView();
        ((EditText) page.findViewById(R.id.fg_editor_text_text_et)).setText("Hello mirror");
        // Lets the main looper process work posted by the text change before the font list is
        // opened.
        Start.idle();
        // the font list holds the fonts in the assets; a pick changes the text's face
        tap(page.findViewById(R.id.fg_editor_text_control_text_font));
        assertTrue(page.findViewById(R.id.fg_editor_text_control_text_font_include).isShown());
        GridView fonts = (GridView) page.findViewById(R.id.text_font_gv);
        assertEquals(activity.getAssets().list("fonts").length, fonts.getAdapter().getCount());
        // Item 0 is clicked with position 0 and id 0, so the chosen font must be the first name in
        // assets/fonts.
        fonts.performItemClick(fonts.getAdapter().getView(0, null, fonts), 0, 0);
        assertEquals(activity.getAssets().list("fonts")[0], field(field(menu, "textFragment"), "curFontName"));
        tap(page.findViewById(R.id.action_done));
        runGlQueue(view);
        // The text image is produced on a frame, so a frame is drawn after the queue and before
        // the image is checked.
        renderer(view).onDrawFrame(null);
        Start.idle();
        TextItem text = find(view, TextItem.class);
        assertEquals("Hello mirror", text.getText());
        assertNotNull(text.getImage());
        assertEquals(text, view.getSelectedOverlay());
        // The text page has left the back stack by the time the overlay exists.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        String out = menu.outputPath;
        // Confirming the text page does not save: the output file is still absent.
        assertFalse(new File(out).exists());
        // the page closed: the editor's own done saves and opens the preview
        tap(menu.toolbarView.findViewById(R.id.action_done));
        // The 500 ms idle lets the done action's posted work run before the save is played on the
        // GL queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        runGlQueue(view);
        renderer(view).onDrawFrame(null);
        Start.idle();
        // Only a non-empty file counts as saved, and the next started activity must receive that
        // path.
        assertTrue(new File(out).length() > 0);
        assertEquals(out, shadowOf(activity).getNextStartedActivity().getStringExtra("INTENT_OUT_PATH"));
    }

    /**
     * Picks two stickers, then fills the photo to the 10-sticker limit. The picker refuses a pick
     * past the limit, allows a pick to be undone, and the tool refuses to open once the photo is
     * full.
     */
    @Test
    public void stickerToolAddsTheStickersPickedUpToTheMaximum() throws Exception {
        MirrorEditorActivity activity = open();
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        clickTool(menu, 10);
        View page = ((android.support.v4.app.Fragment) field(menu, "stickerFragment")).getView();
        RecyclerView grid = layout(find(page, RecyclerView.class));
        // Cells 0 and 1 are the two stickers picked in the first round.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        tap(page.findViewById(R.id.action_done));
        runGlQueue(view);
        renderer(view).onDrawFrame(null);
        Start.idle();
        assertEquals(2, view.getStickerCount());
        // Adding stickers does not write the output file.
        assertFalse(new File(menu.outputPath).exists());

        // 10 stickers at most: with 9 on the photo the picker takes one more
        view.addStickers(new String[]{"thumbs/stickers/a/1.png", "thumbs/stickers/a/1.png", "thumbs/stickers/a/1.png",
                "thumbs/stickers/a/1.png", "thumbs/stickers/a/1.png", "thumbs/stickers/a/1.png", "thumbs/stickers/a/1.png"});
        runGlQueue(view);
        clickTool(menu, 10);
        page = ((android.support.v4.app.Fragment) field(menu, "stickerFragment")).getView();
        grid = layout(find(page, RecyclerView.class));
        // With 9 on the photo, one pick is allowed. Cell 2 is taken and cell 3 is refused with a
        // toast.
        grid.getChildAt(2).performClick();
        grid.getChildAt(3).performClick();
        // The limit message is formatted with 1 here and with 10 further down. The test only
        // compares the toast's text.
        String max = activity.getString(R.string.str_max_sticker, 1);
        assertEquals(max, ShadowToast.getTextOfLatestToast());
        // at the limit a chosen sticker can still be let go, and then another taken
        grid.getChildAt(2).performClick();
        // Tapping cell 2 again lets it go, and the counter reads 0 of 1 allowed.
        assertTrue(Start.visibleText(page).contains("0 / 1"));
        grid.getChildAt(3).performClick();
        // performClick is used here instead of tap. The picker then closes and the chosen sticker
        // brings the count to 10.
        page.findViewById(R.id.action_done).performClick();
        Start.idle();
        runGlQueue(view);
        assertEquals(10, view.getStickerCount());
        clickTool(menu, 10);
        // On a full photo, the sticker tool shows the limit toast instead of opening its page, so
        // the back stack stays empty.
        assertEquals(activity.getString(R.string.str_max_sticker, 10), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out. A fixed 480 by 800 box
     * makes getChildAt return the first cells.
     */
    static RecyclerView layout(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /**
     * Draws a stroke, confirms that back moves it into the view's paint layer and hides the
     * drawing view, then checks that the panel's first tool empties a new stroke.
     */
    @Test
    public void drawingGoesIntoThePaintLayerAndClearEmptiesIt() throws Exception {
        MirrorEditorActivity activity = open();
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        clickTool(menu, 15);
        DrawingView drawing = (DrawingView) activity.findViewById(R.id.drawingView);
        assertTrue(drawing.isShown());
        // One stroke from (10,10) to (60,40) is enough to put opaque pixels into the drawing
        // bitmap.
        stroke(drawing, 10, 10, 60, 40);
        assertTrue(hasInk(drawing.getBitmap()));

        // Back ends drawing mode. The ink is handed to the paint layer through the GL queue, so
        // runGlQueue must run before the paint layer is read.
        activity.onBackPressed();
        runGlQueue(view);
        assertTrue(hasInk((Bitmap) field(field(view, "paintLayer"), "drawing")));
        assertEquals(View.INVISIBLE, drawing.getVisibility());

        clickTool(menu, 15);
        stroke(drawing, 10, 10, 60, 40);
        ViewGroup panelTools = (ViewGroup) field(field(field(menu, "filterHelper"), "panel"), "toolsRow");
        // The first child of the filter helper's panel row clears the drawing bitmap.
        panelTools.getChildAt(0).performClick(); // clear (502)
        assertFalse(hasInk(drawing.getBitmap()));
    }

    /**
     * Selects a sticker by touch, drags it, doubles its size with the rotate handle, and removes
     * it with the remove handle.
     */
    @Test
    public void aStickerIsSelectedMovedScaledAndRemoved() throws Exception {
        MirrorEditorActivity activity = open();
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        view.addStickers(new String[]{"thumbs/stickers/a/1.png"});
        runGlQueue(view);
        StickerItem sticker = find(view, StickerItem.class);
        assertNotNull(sticker);
        // Clearing the selection first means the touch below is what selects the sticker.
        view.clearSelection();
        // Sticker centres are offsets from the view's middle. In a 480-wide view, a centre of -20
        // puts the touch at x = 220.
        float x = view.getWidth() / 2f + sticker.getCenterX();
        float y = view.getHeight() / 2f + sticker.getCenterY();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        touch(view, MotionEvent.ACTION_UP, x + 20, y + 10);
        Start.idle();
        assertSame(sticker, view.getSelectedOverlay());
        // After a 20 by 10 drag, the centre must follow within half a pixel.
        assertEquals(x + 20, view.getWidth() / 2f + sticker.getCenterX(), 0.5f);
        assertEquals(y + 10, view.getHeight() / 2f + sticker.getCenterY(), 0.5f);

        // the rotate handle drags the corner out to twice its distance: twice the size
        View rotate = activity.findViewById(R.id.overlay_handle_rotate);
        float scale = sticker.getScaleX();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The handle is a separate view, so the sticker centre is taken in screen coordinates by
        // adding the editor's on-screen position.
        float cx = at[0] + view.getWidth() / 2f + sticker.getCenterX();
        float cy = at[1] + view.getHeight() / 2f + sticker.getCenterY();
        touch(rotate, MotionEvent.ACTION_DOWN, cx + 30, cy);
        // The drag runs from 30 to 60 pixels right of the centre. Doubling the distance must
        // double the scale, within 0.01.
        touch(rotate, MotionEvent.ACTION_MOVE, cx + 60, cy);
        assertEquals(scale * 2, sticker.getScaleX(), 0.01f);

        // A single ACTION_DOWN on the remove handle is enough. The removal itself runs on the GL
        // queue.
        touch(activity.findViewById(R.id.overlay_handle_remove), MotionEvent.ACTION_DOWN, 0, 0);
        runGlQueue(view);
        assertEquals(0, view.getStickerCount());
    }

    /**
     * Covers the random tool, the 4:3 resolution, and the more-edit panel's crop and tilt editors.
     * Each editor's result replaces the layer's photo.
     */
    @Test
    public void randomResolutionAndMoreEditReachTheirActions() throws Exception {
        MirrorEditorActivity activity = open();
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        BaseOverlay layer = (BaseOverlay) view.overlays.get(0);

        // random, with the settings' default list for mode 51 (filter, frame, mirror)
        clickTool(menu, 11);
        runGlQueue(view);
        List<Operation> applied = Arrays.asList(layer.getOperations());
        assertTrue(applied.contains(menu.currentFilter));
        Operation mirror = (Operation) field(menu, "currentOperation");
        assertTrue(applied.contains(mirror));
        // The random mirror must come from the operations list at an index below 24.
        assertTrue(((List<?>) field(menu, "operations")).indexOf(mirror) < 24);

        // resolution 4:3 re-lays the preview
        clickTool(menu, 3);
        clickItem(menu, 1);
        ViewGroup.LayoutParams size = view.getLayoutParams();
        // After the 4:3 pick, the preview's layout params must keep width over height at 4/3,
        // within 0.01.
        assertEquals(4f / 3, size.width / (float) size.height, 0.01f);

        // more edit: crop (1004) and tilt (1006) editors, each result replaces the photo
        clickTool(menu, 13);
        ViewGroup panelTools = (ViewGroup) field(field(field(menu, "mainHelper"), "panel"), "toolsRow");
        // Child 4 of the main helper's panel row starts the crop editor for result with request
        // code 1004.
        panelTools.getChildAt(4).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.activity_photo_crop), crop.intent.getComponent().getClassName());
        assertEquals(1004, crop.requestCode);
        assertEquals(photoPath, crop.intent.getStringExtra("INTENT_IN_PATH"));
        // The file is written at the path the crop intent names, before the result is delivered,
        // so the editor has a real image to load.
        String cropped = photo(".crop.jpg", 0xff00ff00).getAbsolutePath();
        assertEquals(cropped, crop.intent.getStringExtra("INTENT_OUT_PATH"));
        // Delivering RESULT_OK to the crop intent makes the activity swap the layer to
        // INTENT_OUT_PATH.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        runGlQueue(view);
        assertEquals(cropped, layer.getImagePath());

        // Child 5 starts the tilt editor with request code 1006.
        panelTools.getChildAt(5).performClick();
        ShadowActivity.IntentForResult tilt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getString(R.string.activity_photo_tilt), tilt.intent.getComponent().getClassName());
        assertEquals(1006, tilt.requestCode);
        // The tilt editor gets the already cropped photo, so each result feeds the next editor.
        assertEquals(cropped, tilt.intent.getStringArrayExtra("INTENT_PATHS")[0]);
        // The tilted output is created before the result so the layer can load it.
        String tilted = photo(".tilt.jpg", 0xff0000ff).getAbsolutePath();
        shadowOf(activity).receiveResult(tilt.intent, Activity.RESULT_OK, new Intent());
        runGlQueue(view);
        assertEquals(tilted, layer.getImagePath());
    }

    /** Opened with no photo, the editor takes the one then picked with the change button. */
    @Test
    public void withNoPhotoThePickedOneOpens() throws Exception {
        // Permission is granted before the start, so the editor builds at once without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String picked = photo("picked.jpg", 0xff3366aa).getAbsolutePath();
        // The intent carries no INTENT_PATHS, so the editor opens with no photo.
        MirrorEditorActivity activity = (MirrorEditorActivity) Start.start(
                new Intent(RuntimeEnvironment.getApplication(), MirrorEditorActivity.class));
        showGl(activity);
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        // crop and tilt wait for a photo
        clickTool(menu, 13);
        ViewGroup panelTools = (ViewGroup) field(field(field(menu, "mainHelper"), "panel"), "toolsRow");
        panelTools.getChildAt(4).performClick();
        panelTools.getChildAt(5).performClick();
        // With no photo, neither crop nor tilt starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        menu.toolbarView.findViewById(R.id.action_change).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker's result carries the chosen path in INTENT_PATHS, which becomes the photo
        // layer's path.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{picked}));
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        runGlQueue(view);
        assertEquals(picked, ((BaseOverlay) view.overlays.get(0)).getImagePath());
    }

    /**
     * Opens the settings from the toolbar, changes the random list to mirrors only, and checks
     * that a fresh editor reads the stored set.
     */
    @Test
    public void settingsPersistAndTheEditorReadsThem() throws Exception {
        MirrorEditorActivity activity = open();
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        menu.toolbarView.findViewById(R.id.action_settings).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings screen is told mode 51, and the stored key below ends in that mode.
        assertEquals(51, settings.getIntExtra("INTENT_SETTINGS_MODE", 0));

        Activity screen = Start.start(settings);
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(R.id.content_frame);
        MultiSelectListPreference random = (MultiSelectListPreference) fragment.findPreference("PREF_RANDOM_OPERATIONS");
        // The random preference offers three choices: filter, frame and mirror.
        assertEquals(3, random.getEntries().length);
        Set<String> mirrorOnly = new HashSet<>(Collections.singleton("10"));
        // The change listener must accept the new set, so it is written to the default
        // preferences.
        assertTrue(random.getOnPreferenceChangeListener().onPreferenceChange(random, mirrorOnly));
        assertEquals(mirrorOnly, PreferenceManager.getDefaultSharedPreferences(screen)
                .getStringSet("PREF_SETTINGS_RANDOM_OPS51", null));

        // A newly opened editor loads the stored set into pendingOperations.
        MirrorMenu next = (MirrorMenu) field(open(), "editorModule");
        assertEquals(mirrorOnly, field(next, "pendingOperations"));
    }

    /**
     * Done renders a large JPEG into the app's root folder, tells the media scanner, and starts
     * the preview. An output path in a missing folder gives an error toast and no preview.
     */
    @Test
    public void doneSavesAJpegAndOpensThePreview() throws Exception {
        MirrorEditorActivity activity = open();
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        MirrorMenu menu = (MirrorMenu) field(activity, "editorModule");
        // The output path is read before saving so the file can be checked afterwards.
        String out = menu.outputPath;
        // a visit to the settings, left unchanged, keeps the save's large offscreen render
        menu.toolbarView.findViewById(R.id.action_settings).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The settings screen is opened and left at once with back, without changing anything.
        Start.start(shadowOf(activity).getNextStartedActivity()).onBackPressed();
        app.activity.CameraRun.allowTap(activity);
        menu.toolbarView.findViewById(R.id.action_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        runGlQueue(view);
        renderer(view).onDrawFrame(null);
        Start.idle();
        File saved = new File(out);
        // The message shows the path if the file is empty or absent. The saved file must also
        // decode as an image.
        assertTrue(out, saved.length() > 0);
        assertEquals(PhotoAppUtils.getSharedInstance().getRootFolder().getAbsolutePath(), saved.getParent());
        assertNotNull(BitmapFactory.decodeFile(out));
        // The view's log records that the save used the high output render.
        assertTrue(view.getLogInfo().toString().contains("isOutputHigh:true"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(out, preview.getStringExtra("INTENT_OUT_PATH"));

        // an output file that cannot be written: the user is told and no preview opens
        activity = (MirrorEditorActivity) Start.start(new Intent(activity.getIntent())
                .putExtra("INTENT_OUT_PATH", new File(saved.getParentFile(), "missing/out.jpg").getAbsolutePath()));
        showGl(activity);
        view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        ((MirrorMenu) field(activity, "editorModule")).toolbarView.findViewById(R.id.action_done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        runGlQueue(view);
        renderer(view).onDrawFrame(null);
        Start.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not save"));
        // After a failed save no activity is started, so the preview does not open.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Back opens a dialog asking about quitting without saving. The negative button keeps the
     * editor, and the positive button finishes it.
     */
    @Test
    public void backAsksBeforeLeavingAndLeavesOnlyOnOk() throws Exception {
        MirrorEditorActivity activity = open();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.str_quit_without_saving), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.idle();
        // Cancelling leaves the activity running.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the private mRenderer of GLSurfaceView by reflection, so tests can call
     * onSurfaceChanged and onDrawFrame on the test thread. Callers pass null as the GL10 argument.
     */
    public static GLSurfaceView.Renderer renderer(GLSurfaceView view) throws Exception {
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        return (GLSurfaceView.Renderer) field.get(view);
    }

    /**
     * Sends one event built with the current time as both down and event time and no meta state.
     * If dispatch returns false, onTouchEvent is called directly. The event is recycled
     * afterwards, so it must not be kept.
     */
    public static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        if (!view.dispatchTouchEvent(event)) {
            view.onTouchEvent(event);
        }
        event.recycle();
    }

    /** A finger's tap on the window where the view shows on the screen. */
    static void tap(View view) {
        // The centre of the view in window coordinates is sent to the root view, so the hierarchy
        // routes the touch as it would a finger. A view covered by another one receives nothing.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
        Start.idle();
    }

    /**
     * Sends down, a move to the midpoint, a move to the end, and up. From (10,10) to (60,40) the
     * midpoint is (35,25).
     */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * A null bitmap counts as empty. Only even rows and columns are sampled, and any pixel with
     * non-zero alpha counts as ink.
     */
    static boolean hasInk(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the bottom tool with the given mode id and lets its animation end. */
    public static void clickTool(MainEditorHelper menu, int id) throws Exception {
        // Index i in the tool row is matched with index i in menuItems, which relies on both being
        // in the same order.
        for (int i = 0; i < tools(menu).getChildCount(); i++) {
            if (((List<Operation>) field(menu, "menuItems")).get(i).getId() == id) {
                tools(menu).getChildAt(i).performClick();
                // Half a second of main-looper time lets the tool's open animation finish before
                // the caller looks at the page.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        // An id missing from the menu fails the test instead of silently doing nothing.
        throw new AssertionError("no tool " + id);
    }

    /**
     * Wraps the reflection's checked exception as an IllegalStateException, so callers without
     * throws clauses can use it.
     */
    public static ViewGroup tools(MainEditorHelper menu) {
        try {
            return (ViewGroup) field(menu.menuView, "toolsRow");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the item at the position in the open page's list. */
    public static void clickItem(MainEditorHelper menu, int position) {
        clickItem(menu.menuView, position);
    }

    /**
     * Taps the item at the position in the list shown in the container as a user does: the list as the window lays it out
     * on the screen, its scroller scrolled (as far as it goes) to bring the cell to the middle, a finger down and up on the
     * part of the cell that shows.
     */
    public static void clickItem(View container, int position) {
        Start.idle();
        GridView grid = find(container, GridView.class);
        assertTrue("no list shown", grid != null && grid.isShown());
        View scroller = grid;
        // The list must sit somewhere inside a HorizontalScrollView. Without one, the walk up the
        // parents ends in an exception.
        while (!(scroller instanceof HorizontalScrollView)) {
            scroller = (View) scroller.getParent();
        }
        // GridView children cover only the visible range, so the position is shifted by the first
        // visible position.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        int[] at = new int[2];
        int[] in = new int[2];
        cell.getLocationInWindow(at);
        scroller.getLocationInWindow(in);
        // Scrolls by the cell's centre minus the scroller's centre. A cell at 700 with width 100
        // and a scroller at 0 with width 480 give a scroll of 750 - 240 = 510.
        // HorizontalScrollView clamps this to its content.
        scroller.scrollBy(at[0] + cell.getWidth() / 2 - in[0] - scroller.getWidth() / 2, 0);
        Start.idle();
        Rect shown = new Rect();
        // The tap goes to the centre of the cell's visible part, so a cell still partly off screen
        // is hit where it shows.
        assertTrue("item " + position + " not shown", cell.getGlobalVisibleRect(shown));
        touch(grid.getRootView(), MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY());
        touch(grid.getRootView(), MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY());
        Start.idle();
    }

    /**
     * Opens the mirror editor itself with the default test photo.
     */
    static MirrorEditorActivity open() throws Exception {
        return open(MirrorEditorActivity.class);
    }

    /** Opens the editor screen with a photo made for the run, as the home screen starts it (101). */
    public static <T extends Activity> T open(Class<T> type) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = photo("mirror.jpg", 0xff2266cc);
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()});
        T activity = type.cast(Start.start(intent));
        showGl(activity);
        return activity;
    }

    /** Plays the device's GL thread for the shown editor until the photo is laid out. */
    static void showGl(Activity activity) throws Exception {
        // The decor view has static type View, so the View overload of find searches the window's
        // views.
        OverlayEditorView view = find(activity.getWindow().getDecorView(), OverlayEditorView.class);
        // from here the test alone plays the GL thread: Robolectric's own GLThread would run the queue at random times
        Start.stopGlThread(view);
        runGlQueue(view);
        // the first frame fitted the preview to the photo's ratio: the device's GL thread reports the new size
        surfaceChanged(view);
    }

    /**
     * Writes a solid 80 by 60 JPEG at quality 90 into the cache folder, replacing any file with
     * that name. try-with-resources closes the stream even if compress throws.
     */
    public static File photo(String name, int color) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** What a device's GL thread does with queueEvent runnables: runs them in order. */
    public static void runGlQueue(GLSurfaceView view) throws Exception {
        Start.runGlQueue(view);
    }

    /** The GL thread's part after a re-layout: the new surface size, then a frame, then the queued events. */
    static void surfaceChanged(GLSurfaceView view) throws Exception {
        GLSurfaceView.Renderer renderer = renderer(view);
        // The renderer is given the view's current laid-out size, which the first frame may have
        // changed to match the photo's ratio.
        renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        renderer.onDrawFrame(null);
        runGlQueue(view);
    }

    /**
     * getDeclaredField sees only one class's own fields, so the lookup walks up superclasses until
     * it finds the name. A name in a subclass hides the same name in a superclass.
     * NoSuchFieldException is thrown once Object's parent (null) is reached.
     */
    public static Object field(Object target, String name) throws Exception {
        Class<?> type = target.getClass();
        while (type != null) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The first overlay of the type among the view's text and sticker overlays. */
    public static <T> T find(OverlayEditorView view, Class<T> type) throws Exception {
        // Only the textOverlays list is searched, and stickers are found there too. Null means no
        // overlay of the type exists. This overload is chosen whenever the argument's static type
        // is OverlayEditorView.
        for (Object overlay : (List<?>) field(view, "textOverlays")) {
            if (type.isInstance(overlay)) {
                return type.cast(overlay);
            }
        }
        return null;
    }

    /**
     * Chosen when the argument's static type is View rather than OverlayEditorView. The search
     * over the view tree is left to Start.find.
     */
    public static <T> T find(View view, Class<T> type) {
        return Start.find(view, type);
    }
}

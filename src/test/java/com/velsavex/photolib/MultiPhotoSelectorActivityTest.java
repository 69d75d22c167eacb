/*
 * Drives the photo picker and the template screen against a fake media provider that serves three
 * generated JPEGs from one album. Setup registers Media under the "media" authority, clears its
 * static file list and inserts each photo, so every picker opens on a single album with a count of
 * 3. openAlbum taps that album to show the three photos. The tests then tap grid cells, the
 * selection tray, the collage buttons, the zoom preview and back, and read started intents, result
 * intents, toasts and header texts. The template test waits for its thumbnail tasks before
 * comparing bitmaps and tapping cells.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.collage.StringIds;
import app.collage.ViewIds;
import app.collage.data.operation.template.TemplateHeaderItem;
import app.collage.data.operation.template.TemplateLayout;
import app.collage.data.operation.template.collage.CollageLayout;
import app.core.pipview.operation.Operation;

import com.velsavex.mirrorphotofb.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The photo picker (one photo, several, for a collage) and the template picker. */
@RunWith(RobolectricTestRunner.class)
public class MultiPhotoSelectorActivityTest {

    /**
     * Filled in insertion order, so paths[i] is the file that Media serves under row id i + 1.
     */
    private final String[] paths = new String[3];

    /** The host's media provider: the test's photos, one row each, all in bucket 7 ("Camera"). */
    public static class Media extends ContentProvider {
        /**
         * Static, so the tests can read it through the class. The row with _id n serves
         * FILES.get(n - 1). Setup clears it because it outlives each test.
         */
        static final java.util.List<String> FILES = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With a null projection, the cursor gets these five columns.
            String[] columns = projection != null ? projection
                    : new String[] {"_id", "bucket_display_name", "bucket_id", "orientation", "_data"};
            MatrixCursor rows = new MatrixCursor(columns);
            // A last segment of "media" returns every row, and a number n returns only row n. For
            // example, ".../media/2" yields just the second file, and any other segment yields an
            // empty cursor.
            String last = uri.getLastPathSegment();
            for (int i = 0; i < FILES.size(); i++) {
                if (!"media".equals(last) && !String.valueOf(i + 1).equals(last)) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        // Ids start at 1, so they line up with the numbers that insert appends to
                        // the URI.
                        case "_id": row[c] = i + 1; break;
                        case "bucket_display_name": row[c] = "Camera"; break;
                        case "bucket_id": row[c] = 7; break;
                        case "_data": row[c] = FILES.get(i); break;
                        // Any column not named above, such as orientation, reads as 0.
                        default: row[c] = 0;
                    }
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the _data value is kept. The returned URI ends in the new row's number: 1 after
            // the first insert, 3 after the third.
            FILES.add(values.getAsString("_data"));
            return Uri.withAppendedPath(uri, String.valueOf(FILES.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Three photos made for the run, put into MediaStore as the host would hold them. */
    @Before
    public void photos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Cleared before the provider and the inserts, so each test sees exactly its own three
        // rows.
        Media.FILES.clear();
        // Registers the provider under the "media" authority, which the MediaStore URIs use, so
        // the resolver routes those queries and inserts here.
        Robolectric.buildContentProvider(Media.class).create("media");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < paths.length; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths[i] = photo.getAbsolutePath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, paths[i]);
            // EXTERNAL_CONTENT_URI ends in "media", so later queries on it return every inserted
            // row.
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * The minimum is always 1. The forward class is added only when one is given, so a null leaves
     * that extra out.
     */
    private Activity picker(String action, int max, Class<?> forward) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPhotoSelectorActivity.class).setAction(action);
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", max);
        if (forward != null) {
            intent.putExtra("ACTION_FORWARD_ACTIVITY", forward);
        }
        return Start.start(intent);
    }

    private RecyclerView grid(Activity picker) {
        return (RecyclerView) picker.findViewById(ViewIds.photo_grid_rv);
    }

    /** Opens the first album of the list. */
    private RecyclerView openAlbum(Activity picker) {
        RecyclerView grid = grid(picker);
        // Every row reports bucket 7, so the album list holds one entry.
        assertEquals(1, grid.getChildCount());
        TextView count = (TextView) grid.getChildAt(0).findViewById(ViewIds.item_selector_count_tv);
        assertEquals("3", count.getText().toString());
        grid.getChildAt(0).performClick();
        Start.idle();
        // Start.idle lets the switch to the album's photos run before the grid is counted.
        assertEquals(3, grid.getChildCount());
        return grid;
    }

    @Test
    public void pickOnePhotoOpensTheForwardScreen() {
        // With a maximum of 1 and a forward screen, a single tap goes straight on to that screen
        // with one path.
        Activity picker = picker("ACTION_PICK", 1, PhotoCropActivity.class);
        // Child 1 is the second inserted photo, so the expected path is paths[1].
        openAlbum(picker).getChildAt(1).performClick();
        Start.idle();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoCropActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals(new String[] {paths[1]}, next.getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void pickSeveralForACollage() {
        Activity picker = picker("ACTION_MULTIPLE_PICK_FOR_COLLAGE", 2, null);
        RecyclerView grid = openAlbum(picker);
        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        TextView header = (TextView) picker.findViewById(ViewIds.header_count_tv);
        // The header reads as selected count / maximum.
        assertEquals("2 / 2", header.getText().toString());
        // A third pick beyond the maximum only shows the toast, formatted with the maximum, and
        // leaves the count unchanged.
        grid.getChildAt(1).performClick();
        assertEquals(picker.getString(StringIds.str_exceed_max_selected_photos, 2), ShadowToast.getTextOfLatestToast());
        assertEquals("2 / 2", header.getText().toString());

        picker.findViewById(ViewIds.btn_curve_collage).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageSEditorActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the picked paths, paths[0] and paths[2], and not the unpicked
        // paths[1].
        assertArrayEquals(new String[] {paths[0], paths[2]}, next.getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void aCollageButtonWithNoPhotosLeavesThePickerWorking() {
        // No minimum or maximum extras are passed here. With nothing picked, the button must start
        // nothing and the picker must keep working for a later pick.
        Activity picker = Start.start(new Intent(RuntimeEnvironment.getApplication(), MultiPhotoSelectorActivity.class)
                .setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE"));
        picker.findViewById(ViewIds.btn_grid_collage).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        openAlbum(picker).getChildAt(0).performClick();
        picker.findViewById(ViewIds.btn_grid_collage).performClick();
        assertEquals(CollageDEditorActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedPickerHoldsOnePicker() {
        org.robolectric.android.controller.ActivityController<MultiPhotoSelectorActivity> screen = Robolectric.buildActivity(
                MultiPhotoSelectorActivity.class, new Intent().setAction("ACTION_MULTIPLE_PICK")).setup().recreate();
        Start.idle();
        assertEquals(1, ((android.view.ViewGroup) screen.get().findViewById(ViewIds.fragment_fl)).getChildCount());
        openAlbum(screen.get());
    }

    @Test
    public void withoutPermissionTheToolbarHomeLeaves() {
        // With storage permission denied, the toolbar home item still finishes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity picker = Start.start(new Intent(RuntimeEnvironment.getApplication(), MultiPhotoSelectorActivity.class));
        shadowOf(picker).clickMenuItem(android.R.id.home);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void trayDeleteAndBackToTheAlbums() {
        Activity picker = picker("ACTION_MULTIPLE_PICK", 15, null);
        RecyclerView grid = openAlbum(picker);
        grid.getChildAt(0).performClick();
        // Tapping the same cell twice adds two tray entries, so one photo can be picked more than
        // once.
        grid.getChildAt(0).performClick();
        android.widget.LinearLayout tray = (android.widget.LinearLayout) picker.findViewById(ViewIds.footer_selected_ll);
        assertEquals(2, tray.getChildCount());
        tray.getChildAt(0).findViewById(ViewIds.item_selector_delete_iv).performClick();
        // Idling lets the removal finish before the footer count is read.
        Start.idle();
        assertEquals("1 / 15", ((TextView) picker.findViewById(ViewIds.footer_count_btn)).getText().toString());

        // The count button finishes the picker and returns the paths left in the tray as its
        // result.
        picker.findViewById(ViewIds.footer_count_btn).performClick();
        Start.idle();
        assertTrue(picker.isFinishing());
        assertArrayEquals(new String[] {paths[0]}, shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void secondTrayDeleteWhileTheFirstStillSlidesOut() {
        Activity picker = picker("ACTION_MULTIPLE_PICK", 15, null);
        RecyclerView grid = openAlbum(picker);
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        android.view.ViewGroup tray = (android.view.ViewGroup) picker.findViewById(ViewIds.footer_selected_ll);
        tray.getChildAt(0).findViewById(ViewIds.item_selector_delete_iv).performClick();
        // Trace: the tray holds [paths[0], paths[1], paths[2]]. The first delete leaves paths[0]
        // in the tray at index 0 while it slides out, so the second tap at index 1 hits paths[1]
        // and only paths[2] remains.
        tray.getChildAt(1).findViewById(ViewIds.item_selector_delete_iv).performClick();
        Start.idle();
        picker.findViewById(ViewIds.footer_count_btn).performClick();
        Start.idle();
        assertArrayEquals(new String[] {paths[2]}, shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }

    @Test
    public void zoomPreviewsThePhotoAndBackReturnsToTheAlbums() throws Exception {
        Activity picker = picker("ACTION_MULTIPLE_PICK", 15, null);
        RecyclerView grid = openAlbum(picker);
        // The zoom icon of the third cell must be visible before it is tapped.
        android.view.View zoom = grid.getChildAt(2).findViewById(ViewIds.item_zoom_iv);
        assertTrue(zoom.isShown());
        zoom.performClick();
        android.app.Dialog preview = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        android.widget.ImageView photo = (android.widget.ImageView) ((android.view.ViewGroup)
                preview.findViewById(android.R.id.content)).getChildAt(0);
        // The drawable holds its loading task behind a reference in taskRef. Waiting up to 10 s on
        // that task, then idling, lets the decoded 60-pixel-wide bitmap reach the view.
        java.lang.reflect.Field task = photo.getDrawable().getClass().getDeclaredField("taskRef");
        task.setAccessible(true);
        ((android.os.AsyncTask<?, ?, ?>) ((java.lang.ref.Reference<?>) task.get(photo.getDrawable())).get())
                .get(10, java.util.concurrent.TimeUnit.SECONDS);
        Start.idle();
        assertEquals(60, ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // Tapping the previewed photo closes the dialog without picking the photo or starting
        // anything.
        photo.performClick();
        assertTrue(!preview.isShowing());
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertEquals(0, ((android.view.ViewGroup) picker.findViewById(ViewIds.footer_selected_ll)).getChildCount());

        // The first back returns from the photos to the one-album list and restores the app name
        // as title. Only the second back finishes the picker.
        picker.onBackPressed();
        Start.idle();
        assertEquals(1, grid.getChildCount());
        assertEquals(picker.getString(StringIds.app_name), picker.getTitle().toString());
        assertTrue(!picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templatesOpenTheirCollageScreen() throws Exception {
        app.collage.TemplateActivity templates = (app.collage.TemplateActivity) Start.start(
                new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class));
        assertTrue(templates.getCountPerPage() > 0);
        // Index 0 of the classic list is a header item and index 3 a layout. Both are opened
        // directly further down.
        Operation header = templates.getClassicTemplates().get(0);
        assertTrue(header instanceof TemplateHeaderItem);
        Operation classic = templates.getClassicTemplates().get(3);
        Operation grid = templates.getGridTemplates().get(5);
        assertTrue(classic instanceof CollageLayout);

        // the first grid page shows every template it holds, each with its own thumbnail; a tap opens one
        GridView page = Start.find(templates.findViewById(ViewIds.layout_grid_vp), GridView.class);
        // Waits up to 10 s on each pending thumbnail task, working over a copy of the map's
        // values, then idles so the results reach the cells.
        for (Object task : ((Map<?, ?>) EditorRun.field(EditorRun.field(templates, "thumbnailLoader"), "pending")).values().toArray()) {
            ((AsyncTask<?, ?, ?>) task).get(10, TimeUnit.SECONDS);
        }
        Start.idle();
        // The first page shows exactly one page's worth of templates.
        assertEquals(templates.getCountPerPage(), page.getChildCount());
        // Each thumbnail in the first row differs from the one beside it, so no cell reuses
        // another cell's bitmap.
        for (int i = 1; i < page.getNumColumns(); i++) { // the first row: templates of one, two and three photos
            assertFalse(thumbnail(page, i).sameAs(thumbnail(page, i - 1)));
        }
        // Compared against getGridTemplates().get(5), so page position 5 and list index 5 are
        // taken to be the same template. The number of paths passed on equals that template's
        // image count.
        assertTrue(page.performItemClick(page.getChildAt(5), 5, 5));
        Intent next = shadowOf(templates).getNextStartedActivity();
        assertEquals(CollageDEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((TemplateLayout) grid).getImageCount(), next.getStringArrayExtra("INTENT_PATHS").length);
        assertTrue(next.getStringExtra("INTENT_OUT_PATH").endsWith(".jpg"));

        // Opening a classic layout leads to the shape editor. Opening the header leads to the F
        // editor, and no other screen is started after it.
        templates.openTemplate(classic);
        next = shadowOf(templates).getNextStartedActivity();
        assertEquals(CollageSEditorActivity.class.getName(), next.getComponent().getClassName());

        templates.openTemplate(header);
        assertEquals(CollageFEditorActivity.class.getName(), shadowOf(templates).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(templates).getNextStartedActivity());
    }

    /**
     * Reads the bitmap shown in the op_template image of a page cell. The cast requires that
     * drawable to be a BitmapDrawable.
     */
    static Bitmap thumbnail(GridView page, int cell) {
        return ((BitmapDrawable) ((ImageView) page.getChildAt(cell).findViewById(ViewIds.op_template)).getDrawable()).getBitmap();
    }
}

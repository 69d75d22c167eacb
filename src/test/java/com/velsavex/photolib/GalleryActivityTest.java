/*
 * Exercises the saved-photo gallery grid, the photo viewer's paging and its menu actions, and the
 * save preview screen. Before each test two JPEGs are written into the app's root folder. Setup
 * points the public storage directory at the external storage root, launches through Start, and
 * initialises PhotoAppUtils so that getSharedInstance can return that folder. It gives the photos
 * different modification times so they sort in a fixed order. Each test starts one activity, taps
 * views or menu items, and reads the started intents, dialogs and files through Robolectric
 * shadows. GalleryActivity2.shouldRefresh is static state: setup clears it and the delete test
 * expects it set.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.collage.ViewIds;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.mirrorphotofb.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The gallery of saved photos, the photo viewer and its actions, and the save preview. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * older has the earlier name and the earlier modification time, so any newest-first order puts
     * newer in front of it.
     */
    private File older;
    private File newer;

    /**
     * Two photos saved into the app's folder, the older one first. As on a device, the public
     * folders (the app's root folder) lie under the external storage root that FileProvider serves.
     */
    @Before
    public void savedPhotos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Makes the public directory the external storage root itself, so the app's root folder
        // lies under that root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Start.launch(null, 2);
        // This must run before getSharedInstance on the next line, which reads the instance it
        // sets up.
        PhotoAppUtils.getInstance(RuntimeEnvironment.getApplication());
        File root = PhotoAppUtils.getSharedInstance().getRootFolder();
        // Only the order of the two times, 1,000,000 ms and 2,000,000 ms, matters to the
        // assertions.
        older = save(root, "20240101_100000.jpg", 1000000L);
        newer = save(root, "20240102_100000.jpg", 2000000L);
        // The flag is static, so a value left by an earlier test would otherwise reach the delete
        // test.
        app.collage.GalleryActivity2.shouldRefresh = false;
    }

    /**
     * Writes a blank 80 × 60 JPEG, the size that the info dialog and the preview later report as
     * "80x60".
     */
    private static File save(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is set after the try block has closed the stream, because writing the file
        // changes its modification time.
        file.setLastModified(modified);
        return file;
    }

    /**
     * Passes position 0 in every case. viewerPagesFromTheTappedPhoto shows that the page opened
     * follows the file and not this position: older opens on page 1.
     */
    private Activity viewer(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        intent.putExtra("INTENT_FILE", file);
        intent.putExtra("INTENT_POSITION", 0);
        return Start.start(intent);
    }

    @Test
    public void galleryListsTheSavedPhotosAndOpensOne() {
        Activity gallery = Start.start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        GridView grid = (GridView) gallery.findViewById(ViewIds.photo_gv);
        // the two photos, newest first, with the native ad cell at position 1
        assertEquals(3, grid.getAdapter().getCount());
        View first = grid.getChildAt(0);
        // Grid cells are square.
        assertEquals(first.getWidth(), first.getHeight());

        // a tap on the ad cell is the ad's own and opens no photo
        grid.getChildAt(1).performClick();
        // The ad cell starts nothing, so the next started activity is still null.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Position 0 is the newest photo, so the viewer should get newer.
        grid.performItemClick(first, 0, 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer, open.getSerializableExtra("INTENT_FILE"));

        shadowOf(gallery).clickMenuItem(ViewIds.menu_collage);
        Intent collage = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals("ACTION_MULTIPLE_PICK_FOR_COLLAGE", collage.getAction());
    }

    /**
     * Reads the private currentFile field by reflection on app.collage.PhotoActivity. field.get
     * needs the viewer to be an instance of that class.
     */
    private static Object currentFile(Activity viewer) throws Exception {
        java.lang.reflect.Field field = app.collage.PhotoActivity.class.getDeclaredField("currentFile");
        field.setAccessible(true);
        return field.get(viewer);
    }

    @Test
    public void viewerPagesFromTheTappedPhoto() throws Exception {
        Activity viewer = viewer(older);
        ViewPager pager = (ViewPager) viewer.findViewById(ViewIds.photos_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // With the photos newest first, older is the second page, index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(older, currentFile(viewer));
        pager.setCurrentItem(0);
        // Lets the page change run, so currentFile follows the pager to newer.
        Start.idle();
        assertEquals(newer, currentFile(viewer));
    }

    @Test
    public void deleteAsksFirst() {
        Activity viewer = viewer(newer);
        shadowOf(viewer).clickMenuItem(ViewIds.btn_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling leaves the file in place and keeps the viewer open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.idle();
        assertTrue(newer.exists());
        assertFalse(viewer.isFinishing());

        shadowOf(viewer).clickMenuItem(ViewIds.btn_delete);
        // Confirming deletes the file, finishes the viewer and sets the shared refresh flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertFalse(newer.exists());
        assertTrue(viewer.isFinishing());
        assertTrue(app.collage.GalleryActivity2.shouldRefresh);
    }

    @Test
    public void viewerSetAsAndInfo() {
        Activity viewer = viewer(older);
        shadowOf(viewer).clickMenuItem(ViewIds.btn_set_as);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The set-as request arrives wrapped inside a chooser intent. Its data path must be the
        // photo's absolute path.
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(older.getAbsolutePath(), setAs.getData().getPath());

        shadowOf(viewer).clickMenuItem(ViewIds.btn_info);
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The whole message is passed as the assertion text, so a failure shows what the dialog
        // actually said.
        assertTrue(info, info.contains("Resolution: 80x60"));
        assertTrue(info, info.contains(older.getAbsolutePath()));
    }

    @Test
    public void viewerSharesThroughTheChooser() {
        Activity viewer = viewer(older);
        shadowOf(viewer).clickMenuItem(ViewIds.btn_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A content scheme means the photo is shared through a content URI, not a file path.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void savePreviewShowsTheResultAndGoesHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class);
        intent.putExtra("INTENT_OUT_PATH", newer.getAbsolutePath());
        Activity preview = Start.start(intent);
        assertEquals(newer.getAbsolutePath(), ((TextView) preview.findViewById(ViewIds.photo_path_tv)).getText().toString());
        String info = ((TextView) preview.findViewById(ViewIds.photo_info1_tv)).getText().toString();
        // The info text starts with the saved file's pixel size.
        assertTrue(info, info.startsWith("80x60"));

        preview.findViewById(ViewIds.btn_home_gift).performClick();
        // getNextStartedActivity takes the gift start off the list, so the assertNull below checks
        // only what the home item starts.
        assertEquals(GiftActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        shadowOf(preview).clickMenuItem(ViewIds.menu_home);
        assertTrue(preview.isFinishing());
        // The home item finishes the preview with INTENT_DONE_TO_FINISH set to true.
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false));
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}

/*
 * Drives the crop screen under Robolectric with native graphics, so cropping works on real bitmap
 * pixels. Before each test a 400 x 200 JPEG is written to the app's cache. Each test starts the
 * activity with an intent naming that file, clicks the ratio, rotate, done or cancel views by id,
 * and checks the cropped sizes, the file written and what the activity starts or returns. Every
 * expected size follows from that 400 x 200 source, so changing it means reworking the numbers in
 * all three tests.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Crop (home 106, and an editor's crop tool): ratio buttons, rotate, done to the given path or to a new file, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropActivityTest {
    private File photo;

    @Before
    public void makePhoto() throws Exception {
        // Grants both storage permissions up front, so the screen finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        // 400 x 200 is the source that every expected size below is derived from. Saving as a JPEG
        // keeps those dimensions.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366aa);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** From home: the picked photo, 4:3, done saves a new file in the root folder and opens the save preview with it. */
    @Test
    public void fromHomeDoneSavesANewFileAndOpensThePreview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()});
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks.
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        activity.findViewById(R.id.r4_3_iv).performClick();
        activity.findViewById(R.id.action_done).performClick();

        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPreviewActivity.class.getName(), next.intent.getComponent().getClassName());
        // The preview must be started for a result, with request code 101.
        assertEquals(101, next.requestCode);
        File saved = new File(next.intent.getStringExtra("INTENT_OUT_PATH"));
        assertTrue(saved.isFile());
        BitmapFactory.Options size = decodeSize(saved);
        // A 4:3 crop of 400 x 200 is about 267 x 200. 4 * 200 = 800 against 3 * 267 = 801, which
        // is inside the delta of 3 that the width's rounding needs.
        assertEquals(4 * size.outHeight, 3 * size.outWidth, 3);
        // With no out path, done leaves the crop screen open beneath the preview.
        assertFalse(activity.isFinishing());

        // back from the preview without closing: the photo still shows and done saves the free crop again
        CropImageView crop = activity.findViewById(R.id.cropImageView);
        activity.findViewById(R.id.r_free_iv).performClick();
        for (int i = 0; i < 2; i++) {
            // Draws the view into an offscreen 100 x 100 canvas before each done, as the screen
            // would draw between taps. The two rounds check that a second done after a redraw
            // still saves.
            crop.draw(new android.graphics.Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
            activity.findViewById(R.id.action_done).performClick();
            saved = new File(shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("INTENT_OUT_PATH"));
            // The free frame covers the whole picture, so each saved file keeps the full 400-pixel
            // width.
            assertEquals(400, decodeSize(saved).outWidth);
        }
    }

    /** Each ratio button sets the frame to the largest centred rectangle of its ratio; rotate swaps the sides. */
    @Test
    public void ratioButtonsSetTheFrameAndRotateTurnsThePicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("INTENT_IN_PATH", photo.getAbsolutePath());
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        CropImageView crop = activity.findViewById(R.id.cropImageView);
        assertSize(crop, 400, 200);
        int[] ids = {R.id.r1_1_iv, R.id.r4_3_iv, R.id.r16_9_iv, R.id.r3_4_iv, R.id.r9_16_iv, R.id.r_free_iv};
        // Height 200 limits each ratio here, so width is 200 times the ratio. 4:3 gives 266.7,
        // about 267; 16:9 gives 355.6, about 356; 3:4 gives 150; 9:16 gives 112.5, within one of
        // 113. Free keeps 400 x 200.
        int[][] sizes = {{200, 200}, {267, 200}, {356, 200}, {150, 200}, {113, 200}, {400, 200}};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertSize(crop, sizes[i][0], sizes[i][1]);
        }
        activity.findViewById(R.id.r16_9_iv).performClick();
        // Rotating after 16:9 keeps that ratio. On the turned picture the width limits, so the
        // height is 200 * 9 / 16 = 112.5, about 113.
        activity.findViewById(R.id.action_rotate).performClick();
        // the turned picture is 200 x 400; the 16:9 frame is fitted again to it
        assertSize(crop, 200, 113);
        activity.findViewById(R.id.r_free_iv).performClick();
        // After rotation the free frame covers the whole turned picture, 200 x 400.
        assertSize(crop, 200, 400);
    }

    /** From an editor: done writes the crop to INTENT_OUT_PATH and hands back RESULT_OK; cancel leaves without a file. */
    @Test
    public void withAnOutPathDoneReturnsItAndCancelWritesNothing() {
        // The out file is only named here. Cancel must leave it absent, and done must create it.
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), ".crop.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCropActivity.class)
                .putExtra("INTENT_IN_PATH", photo.getAbsolutePath())
                .putExtra("INTENT_OUT_PATH", out.getAbsolutePath());
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        activity.findViewById(R.id.action_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(out.exists());

        // Builds a fresh activity from the same intent, since the first one has finished.
        activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        activity.findViewById(R.id.r1_1_iv).performClick();
        activity.findViewById(R.id.action_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // With an out path, done returns a result instead of starting the preview.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the closing screen may still draw
        activity.findViewById(R.id.cropImageView).draw(new android.graphics.Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // 1:1 of 400 x 200 is the 200 x 200 centre square.
        BitmapFactory.Options size = decodeSize(out);
        assertEquals(200, size.outWidth);
        assertEquals(200, size.outHeight);
    }

    /**
     * Allows one pixel either way, since a frame of fractional size such as 266.7 may round up or
     * down.
     */
    private static void assertSize(CropImageView crop, int width, int height) {
        Bitmap cropped = crop.getCroppedBitmap();
        assertEquals(width, cropped.getWidth(), 1);
        assertEquals(height, cropped.getHeight(), 1);
    }

    /**
     * inJustDecodeBounds fills only outWidth and outHeight from the file's header, without
     * decoding the pixels.
     */
    private static BitmapFactory.Options decodeSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }
}

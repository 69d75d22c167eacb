/*
 * Drives the blender editor with two photos: each test grants the storage permission, writes two
 * solid-colour JPEGs with the local photo helper and starts AdEditorActivity directly through
 * Start.start with both paths. After Start.start, the test runs the main looper once more, gives
 * the DualBlendView its current size by hand and runs the GL queue, so the layers hold their
 * images before any check. Every later action is followed by AdShapeActivityTest.runGlQueue,
 * because the editor's changes only reach the layers through the GL queue. The first test covers
 * the default blend, the blur slider and swap; the second covers the blend list and done.
 */
package com.velsavex.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import app.core.pipview.DualBlendView;
import app.core.pipview.layer.blender.BlenderLayer;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.blend.BlendHalfOperation;
import app.core.pipview.operation.blend.BlendOverlay;
import app.editor.BlenderEditorHelper;

import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Blender editor (home 105): two photos as two layers, the blend mode on the upper one, blur and swap. */
@RunWith(RobolectricTestRunner.class)
public class AdEditorActivityTest {

    @Test
    public void twoPhotosBlendAndTheirControlsChangeTheLayers() throws Exception {
        // The permission is granted on the shadow application before the activity exists, so it is
        // already granted when the editor first checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String first = photo("blend1.jpg", 0xff2244cc);
        String second = photo("blend2.jpg", 0xffcc4422);
        // The order of paths sets the layers: the first becomes layer 0, the bottom one, and the
        // second layer 1, the top one, as checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdEditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{first, second});
        Activity activity = Start.start(intent);
        DualBlendView view = EditorRun.find(activity.getWindow().getDecorView(), DualBlendView.class);
        assertNotNull(view);
        // Start.start has already played the GL thread once; the looper runs again, and the
        // surface is then given the view's current width and height before the queued GL events
        // run.
        Start.idle();
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        AdShapeActivityTest.runGlQueue(view);

        assertEquals(2, view.overlays.size());
        BlenderLayer bottom = (BlenderLayer) view.getLayer(0);
        BlenderLayer top = (BlenderLayer) view.getLayer(1);
        assertEquals(first, bottom.getImagePath());
        assertEquals(second, top.getImagePath());
        assertNotNull(bottom.getImage());

        // the chosen blend mode (template 1 of the mode list) goes to the upper photo only
        BlenderEditorHelper helper = (BlenderEditorHelper) EditorRun.field(activity, "editorModule");
        // With no mode picked yet, applying queues the default blend; the queue must run before
        // the top layer's first operation is read.
        helper.applyOperation();
        AdShapeActivityTest.runGlQueue(view);
        Operation blend = top.getOperation(0);
        assertTrue(String.valueOf(blend), blend instanceof BlendHalfOperation);
        assertEquals("multiply", ((BlendHalfOperation) blend).getMode());
        // The bottom layer may hold no operation at all, or any operation other than a
        // BlendHalfOperation.
        assertTrue(bottom.getOperation(0) == null || !(bottom.getOperation(0) instanceof BlendHalfOperation));

        // the blur slider at its end blurs the lower photo with the largest radius
        helper.onSliderChanged(1f);
        AdShapeActivityTest.runGlQueue(view);
        // At 1f the view must report a blur value of exactly 0.5 (the delta is 0) and the bottom
        // layer the radius 25.
        assertEquals(0.5f, view.getBlurV(), 0f);
        assertEquals(25, bottom.getBlurRadius());

        // swap exchanges the photos
        view.swapLayers();
        AdShapeActivityTest.runGlQueue(view);
        // The same layer objects change places, so each keeps its own image, blend and blur.
        assertSame(top, view.getLayer(0));
        assertSame(bottom, view.getLayer(1));
    }

    @Test
    public void theBlendListAppliesAModeAndDoneSavesAndShowsThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String first = photo("blend3.jpg", 0xff2244cc);
        String second = photo("blend4.jpg", 0xffcc4422);
        Activity activity = Start.start(new Intent(RuntimeEnvironment.getApplication(), AdEditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{first, second}));
        DualBlendView view = EditorRun.find(activity.getWindow().getDecorView(), DualBlendView.class);
        Start.idle();
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        AdShapeActivityTest.runGlQueue(view);
        BlenderEditorHelper helper = (BlenderEditorHelper) EditorRun.field(activity, "editorModule");

        // the blender tool (101) lists the blend modes; the fourth (overlay) goes to the upper photo
        EditorRun.clickTool(helper, 101);
        // Item index 3 is the fourth in the list; the assertSame below requires that the helper's
        // own item instance is put on the upper layer.
        EditorRun.clickItem(helper, 3);
        AdShapeActivityTest.runGlQueue(view);
        Operation blend = ((BlenderLayer) view.getLayer(1)).getOperation(0);
        assertTrue(String.valueOf(blend), blend instanceof BlendOverlay);
        assertSame(helper.items.get(3), blend);

        // done: the blend is saved to a file and the preview is started with its path
        ShadowActivity.IntentForResult preview = EditorRun.done(activity, helper);
        assertNotNull(preview);
        // The preview is started for a result with request code 1.
        assertEquals(1, preview.requestCode);
        String out = preview.intent.getStringExtra("INTENT_OUT_PATH");
        assertNotNull(out);
        // The output file must exist and not be empty; the path is the failure message.
        assertTrue(out, new File(out).length() > 0);
    }

    /**
     * Writes an 80 by 60 JPEG at quality 90, filled with one colour, into the cache directory and
     * returns its absolute path; a second call with the same name overwrites the file.
     */
    private static String photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}

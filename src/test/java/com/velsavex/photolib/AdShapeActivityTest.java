package com.velsavex.photolib;

import static com.velsavex.photolib.EditorRun.field;
import static com.velsavex.photolib.EditorRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.camera.ui.MainEditorHelper;
import app.editor.EditorMenuPage;
import app.core.pipview.PipEditorView;
import app.core.pipview.layer.FrameLayer;
import app.core.pipview.layer.image.BackgroundImageLayer;
import app.core.pipview.layer.image.ForegroundImageLayer;
import app.core.pipview.overlay.core.BaseOverlay;
import app.core.pipview.overlay.core.EditLayer;

import com.velsavex.mirrorphotofb.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** Picture-in-picture editor (home 104): the photo fills both layers, the template's mask splits them, touches pick by mask. */
@RunWith(RobolectricTestRunner.class)
public class AdShapeActivityTest {

    @Test
    public void photoOpensInBothLayersAndTheTemplateMaskPicksTheLayer() throws Exception {
        // The grant comes first because the activity reads it when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pip.jpg");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc3322);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The output path is given so that the done step writes to a file this test can check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdShapeActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()})
                .putExtra("INTENT_OUT_PATH", new File(photo.getParent(), "out.jpg").getAbsolutePath());
        Activity activity = Start.start(intent);
        PipEditorView view = ready(activity);

        List<EditLayer> layers = view.overlays;
        assertEquals(2, layers.size());
        BackgroundImageLayer background = (BackgroundImageLayer) layers.get(0);
        ForegroundImageLayer foreground = (ForegroundImageLayer) layers.get(1);
        assertEquals(photo.getAbsolutePath(), background.getImagePath());
        assertNotNull(background.getImage());
        assertNotNull(foreground.getImage());
        // stencilCount 2: the template's mask has two regions, one per layer.
        assertEquals(2, (int) (Integer) field(view, "stencilCount"));
        Bitmap mask = (Bitmap) field(view, "maskBitmap");
        assertNotNull(mask);

        // the foreground is placed on the mask's region 2
        RectF crop = foreground.getCropRect();
        assertTrue(crop.toString(), crop.width() > 0 && crop.width() < view.surfaceWidth);
        // View to mask coordinates: x * maskWidth / surfaceWidth. With a 400-wide surface and a
        // 100-wide mask, a centre at 200 falls on mask column 50.
        int insideX = (int) (crop.centerX() * mask.getWidth() / view.surfaceWidth);
        int insideY = (int) (crop.centerY() * mask.getHeight() / view.surfaceHeight);
        // The low byte of the pixel (blue) holds the region number.
        assertEquals(2, mask.getPixel(insideX, insideY) & 0xff);

        // a touch where the mask is 1 picks the background, one on region 2 the foreground
        tap(view, 2, 2);
        assertSame(background, field(view, "selectedOverlay"));
        tap(view, crop.centerX(), crop.centerY());
        assertSame(foreground, field(view, "selectedOverlay"));

        // a drag moves the picked layer by the finger's way
        float startX = foreground.getCenterX();
        long t = SystemClock.uptimeMillis();
        // All three events share down time t. The move and the up come 50 and 100 ms later.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, crop.centerX(), crop.centerY(), 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, crop.centerX() + 30, crop.centerY(), 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, crop.centerX() + 30, crop.centerY(), 0));
        // The 30 px horizontal drag shifts the centre by 30; the 0.01 tolerance covers float
        // rounding.
        assertEquals(startX + 30, foreground.getCenterX(), 0.01f);

        // the blur slider: onSliderChanged(0.5) gives radius 25 on the background
        view.setBlurRadius(25);
        runGlQueue(view);
        assertEquals(25, view.getBlurRadius());

        // done: the picture is read back from the surface, saved to the output path and previewed
        File out = new File(photo.getParent(), "out.jpg");
        ((MainEditorHelper) field(activity, "editorModule")).onButtonClick(app.collage.ViewIds.action_done);
        // Order matters here. Idle runs the click's main-thread work, the GL queue and the frame
        // do the read-back, and the last idle runs the save and the preview start.
        Start.idle();
        runGlQueue(view);
        view.onDrawFrame(null);
        Start.idle();
        assertTrue(out.isFile());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertNotNull(preview);
    }

    /** The PiP view of the shown editor, after the GL thread's part up to the first frame with the template applied. */
    private static PipEditorView ready(Activity activity) throws Exception {
        PipEditorView view = find(activity.getWindow().getDecorView(), PipEditorView.class);
        assertNotNull(view);
        // the first frame set the view's ratio and re-laid it out: the surface gets its new size
        Start.idle();
        view.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        // the GL thread's queue: operations and the template pushed when the surface got ready
        runGlQueue(view);
        view.onDrawFrame(null);
        return view;
    }

    @Test
    public void filterFrameDoubleTapAndPickedPhotosChangeTheirLayers() throws Exception {
        File photo = EditorRun.photo("pip2.jpg", 80, 60, 0xff3366aa);
        Activity activity = Start.start(new Intent(RuntimeEnvironment.getApplication(), AdShapeActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getAbsolutePath()}));
        PipEditorView view = ready(activity);
        EditorMenuPage menu = (EditorMenuPage) field(activity, "editorModule");
        BackgroundImageLayer background = (BackgroundImageLayer) view.overlays.get(0);
        ForegroundImageLayer foreground = (ForegroundImageLayer) view.overlays.get(1);

        // filter (1): the background button switches to that layer, which pulses; the picked filter goes to it only
        EditorRun.clickTool(menu, 1);
        // effect_half is the button that moves filtering to the background layer.
        View bgButton = menu.menuView.findViewById(app.collage.ViewIds.effect_half);
        bgButton.performClick();
        // the pulse (1 -> 0.3 -> 1 over 300 ms) dims the background at its middle and gives it back at its end
        android.animation.ValueAnimator pulse = (android.animation.ValueAnimator) field(view, "pulseAnimator");
        // 150 ms is half of the 300 ms pulse: the low point, 0.3.
        pulse.setCurrentPlayTime(150);
        assertEquals(0.3f, background.getAlpha(), 0.01f);
        assertEquals(1f, foreground.getAlpha(), 0f);
        // end() jumps to the last value, giving the full alpha back.
        pulse.end();
        assertEquals(1f, background.getAlpha(), 0f);
        EditorRun.clickItem(menu, 2);
        runGlQueue(view);
        Object filter = menu.items.get(2);
        assertSame(filter, background.getOperation(0));
        assertTrue(foreground.getOperation(0) != filter);

        // frame (2, the third tool; the tools stay shown over the open list): the picked frame goes to the frame layer
        ((ViewGroup) field(menu.menuView, "toolsRow")).getChildAt(2).performClick();
        // Main-looper work posted up to 500 ms ahead must run before pickMode shows the frame list
        // (2).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(2, (int) (Integer) field(menu, "pickMode"));
        EditorRun.clickItem(menu, 1);
        runGlQueue(view);
        assertSame(menu.items.get(1), ((FrameLayer) field(view, "frameLayer")).getOperation(0));

        // a double tap on the moved foreground puts it back onto the mask's region
        RectF crop = new RectF(foreground.getCropRect());
        float homeX = foreground.getCenterX();
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, crop.centerX(), crop.centerY(), 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, crop.centerX() + 20, crop.centerY(), 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, crop.centerX() + 20, crop.centerY(), 0));
        assertEquals(homeX + 20, foreground.getCenterX(), 0.01f);
        // Two down/up pairs 80 ms apart at one point make the double tap. The first pair lasts 20
        // ms with no move.
        t = SystemClock.uptimeMillis();
        float x = crop.centerX() + 20;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, crop.centerY(), 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, crop.centerY(), 0));
        view.onTouchEvent(MotionEvent.obtain(t + 80, t + 80, MotionEvent.ACTION_DOWN, x, crop.centerY(), 0));
        view.onTouchEvent(MotionEvent.obtain(t + 80, t + 100, MotionEvent.ACTION_UP, x, crop.centerY(), 0));
        assertEquals(homeX, foreground.getCenterX(), 0.01f);

        // the picker's results: 3002 replaces the foreground photo, 3001 the background one, 1002 both
        String second = EditorRun.photo("pip3.jpg", 60, 80, 0xff22aa44).getAbsolutePath();
        String third = EditorRun.photo("pip4.jpg", 60, 80, 0xffaa22aa).getAbsolutePath();
        // onActivityResult is declared on PhotoPickerActivity and is not public, so it is called
        // through reflection.
        java.lang.reflect.Method result = app.collage.PhotoPickerActivity.class.getDeclaredMethod("onActivityResult",
                int.class, int.class, Intent.class);
        result.setAccessible(true);
        // 3002 replaces only the foreground photo, and the background keeps its path.
        result.invoke(activity, 3002, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{second}));
        assertEquals(second, foreground.getImagePath());
        assertEquals(photo.getAbsolutePath(), background.getImagePath());
        result.invoke(activity, 3001, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{third}));
        assertEquals(third, background.getImagePath());
        assertEquals(second, foreground.getImagePath());
        // 1002 loads one photo into both layers.
        result.invoke(activity, 1002, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{second}));
        assertEquals(second, background.getImagePath());
        assertEquals(second, foreground.getImagePath());
        // Images load on the GL thread, so the queue and a frame run before the image is read.
        runGlQueue(view);
        view.onDrawFrame(null);
        assertNotNull(foreground.getImage());
    }

    /** Opened with no photo (the picker forwards a pick whose path did not resolve), both layers take the one then picked. */
    @Test
    public void withNoPhotoThePickedOneOpens() throws Exception {
        String picked = EditorRun.photo("picked.jpg", 80, 60, 0xff3366aa).getAbsolutePath();
        Activity activity = Start.start(new Intent(RuntimeEnvironment.getApplication(), AdShapeActivity.class)
                .setAction("ACTION_PICK").putExtra("ACTION_FORWARD_ACTIVITY", AdShapeActivity.class));
        PipEditorView view = ready(activity);
        EditorRun.pickWithChange(activity, picked);
        // back from the picker, the device's GL thread creates the surface again
        Start.drawGl(activity.getWindow().getDecorView());
        assertEquals(2, view.overlays.size());
        for (EditLayer layer : view.overlays) {
            assertEquals(picked, ((BaseOverlay) layer).getImagePath());
            assertNotNull(((BaseOverlay) layer).getImage());
        }
    }

    /**
     * A down and an up 10 ms apart at the same point, with no move, form a single tap.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What a device's GL thread does with queueEvent runnables: runs them in order. */
    static void runGlQueue(GLSurfaceView view) throws Exception {
        // Shared with other tests that drive a GLSurfaceView.
        Start.runGlQueue(view);
    }
}

package app.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import app.camera.ui.CameraPage;
import app.core.pipview.base.CameraPreviewView;

import com.velsavex.mirrorphotofb.Start;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/** What the camera screen tests share: the device's back camera, the granted permissions and the GL thread's part. */
public final class CameraRun {

    private CameraRun() {
    }

    /** A back camera, and camera and storage permission granted as the user does when the splash asks. */
    public static void device() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera index 0 is the back camera.
        ShadowCamera.addCameraInfo(0, back);
        // Read storage is granted along with write storage and the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Shows the camera screen and plays the GL thread until its toolbar is in. */
    public static BaseEditor open(Intent intent) throws Exception {
        device();
        // The intent must name a BaseEditor class explicitly. asSubclass throws ClassCastException
        // for any other class.
        Class<? extends BaseEditor> type = Class.forName(intent.getComponent().getClassName()).asSubclass(BaseEditor.class);
        BaseEditor editor = Robolectric.buildActivity(type, intent).setup().get();
        // the test plays the view's GL thread alone: Robolectric's own GL thread (no EGL) would run queued events too
        Object thread = field(GLSurfaceView.class, editor.cameraModule.preview, "mGLThread");
        // Stopping the view's own GL thread leaves the renderer to run only in gl(), at the test's
        // pace.
        Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
        exit.setAccessible(true);
        exit.invoke(thread);
        Start.idle();
        Camera camera = preview(editor).getCamera();
        // Without an open camera, the parameters below are skipped.
        if (camera != null) {
            // the device's camera: a flash, a zoom and focus areas
            Camera.Parameters params = camera.getParameters();
            // Flash, focus and metering support are set on the parameters object, which takes
            // effect only through setParameters below.
            shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO,
                    Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH);
            shadowOf(params).setMaxNumFocusAreas(1);
            shadowOf(params).setMaxNumMeteringAreas(1);
            // Zoom goes in as raw keys: supported, with steps 0 to 30.
            params.set("zoom-supported", "true");
            params.set("max-zoom", "30");
            // getParameters hands out a copy, so nothing above reaches the camera without this
            // call.
            camera.setParameters(params);
        }
        // Drawing first lays the views out, then the GL thread gets its turn.
        Start.drawGl(editor.getWindow().getDecorView());
        Start.idle();
        gl(editor);
        return editor;
    }

    /** Taps a button of the screen as the user does (a tap at least 300 ms after the last one), then the GL thread's turn. */
    public static void tap(BaseEditor editor, int id) throws Exception {
        allowTap(editor);
        View button = editor.findViewById(id);
        // performClick is false when the view has no click listener. Failing here keeps a dead
        // button from passing silently.
        if (!button.performClick()) {
            throw new AssertionError("not clickable: " + id);
        }
        // This runs the main looper's tasks that are due within the next 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        gl(editor);
    }

    /** The user's next tap comes at least 300 ms after the last one, as the screens ask. */
    public static void allowTap(Activity activity) throws Exception {
        // lastClickTime is declared on BaseEditorAndCameraActivity, so the activity must be one,
        // or setLong throws IllegalArgumentException.
        Field last = BaseEditorAndCameraActivity.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A zero time places the last tap far in the past, so the next tap counts.
        last.setLong(activity, 0L);
    }

    public static CameraPage page(BaseEditor editor) {
        return editor.cameraModule;
    }

    public static CameraPreviewView preview(BaseEditor editor) {
        return find(editor.getWindow().getDecorView(), CameraPreviewView.class);
    }

    /** The GL thread's turn: its queued events, one frame, the events again; then the main looper. */
    public static void gl(Activity activity) throws Exception {
        GLSurfaceView view = find(activity.getWindow().getDecorView(), GLSurfaceView.class);
        Start.runGlQueue(view);
        // mRenderer is GLSurfaceView's private field, read here because the view does not expose
        // its renderer.
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        ((GLSurfaceView.Renderer) field.get(view)).onDrawFrame(Start.GL);
        Start.runGlQueue(view);
        // A second of main looper time lets the UI updates posted from the GL thread land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Only fields declared on type itself are found, not inherited ones.
     */
    static Object field(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static <T> T find(View view, Class<T> type) {
        return Start.find(view, type);
    }
}

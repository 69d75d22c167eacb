package com.velsavex.mirrorphotofb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity under Robolectric with the manifest's application, follows each
 * activity that the shown one starts, and does the host's parts that Robolectric lacks (the GL thread's renderer callbacks,
 * a back camera). It prints the visible text of the screen it reached and writes a PNG of it.
 * Run with {@code mvn -q test-compile exec:java}.
 */
public class Start {

    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner, so the runner sees it when it builds
        // its sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // System.exit ends the JVM even if GL or looper threads are still alive; the exit code is
        // 0 only when the run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The manifest's launcher, as the device's home screen starts it. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        // The first launcher match wins; a manifest with no launcher activity throws
        // IndexOutOfBoundsException here.
        return intent.setClassName(app, launchers.get(0).activityInfo.name);
    }

    /** Launches the app as a device would and returns the activity that is shown at the end. */
    public static Activity launch(Intent first, int maxSteps) {
        // Robolectric reports no cameras by default, so camera id 0 is registered as back-facing
        // for code that looks for one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        Intent intent = first != null ? first : launcherIntent();
        Activity shown = null;
        // maxSteps bounds the chain, so an activity that keeps starting others still ends; with
        // maxSteps 0 the result is null.
        for (int step = 0; step < maxSteps && intent != null; step++) {
            shown = start(intent);
            Intent next = shadowOf(shown).getNextStartedActivity();
            // Only intents naming a component are followed; an implicit intent, such as a picker
            // or share, ends the chain on the current screen.
            intent = next != null && next.getComponent() != null ? next : null;
        }
        return shown;
    }

    /** Builds and shows one activity, plays the GL thread's part and lets the main looper run. */
    public static Activity start(Intent intent) {
        try {
            // A component that is not an Activity throws ClassCastException from asSubclass.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start: " + type.getName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The first idle lets layout and posted work finish, so the GL views have sizes before
            // their renderer is called.
            idle();
            drawGl(activity.getWindow().getDecorView());
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        // This advances the clock by one second; tasks delayed longer than that stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The GL10 a device's GL thread hands to the renderer: each call goes to the GLES20 call of the same name. */
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(Start.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                try {
                    // The GL10 method must match a GLES20 static by name and parameter types; one
                    // with no match returns null.
                    return GLES20.class.getMethod(method.getName(), method.getParameterTypes()).invoke(null, args);
                } catch (NoSuchMethodException e) {
                    return null;
                }
            });

    /**
     * What a device's GL thread does for each shown GLSurfaceView: surface created, its size, the queued events, one frame.
     * The view's own GL thread never gets a surface under Robolectric but would still take queued events on its own time,
     * so it is ended first and this thread plays its part.
     */
    public static void drawGl(View view) {
        if (view instanceof GLSurfaceView && view.isShown()) {
            // The renderer is null until setRenderer, which also creates mGLThread, so this check
            // keeps stopGlThread from reading a missing thread.
            GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field(view, GLSurfaceView.class, "mRenderer");
            if (renderer != null) {
                // This must run before any callback, or the view's thread could take queued events
                // at the same time as this thread.
                stopGlThread((GLSurfaceView) view);
                // No EGLConfig exists here, so renderers get null for it.
                renderer.onSurfaceCreated(GL, null);
                // The size is kept to detect a re-layout caused by the first frame.
                int width = view.getWidth();
                int height = view.getHeight();
                renderer.onSurfaceChanged(GL, width, height);
                // Events queued during onSurfaceChanged run before the frame, in the device's
                // order.
                runGlQueue((GLSurfaceView) view);
                renderer.onDrawFrame(GL);
                runGlQueue((GLSurfaceView) view);
                // a preview that re-lays itself after its first frame gets its new surface size, as on a device
                if (view.getWidth() != width || view.getHeight() != height) {
                    renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
                    runGlQueue((GLSurfaceView) view);
                    renderer.onDrawFrame(GL);
                    runGlQueue((GLSurfaceView) view);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                drawGl(group.getChildAt(i));
            }
        }
    }

    /** Ends the view's own GL thread (a no-op once it has ended). */
    public static void stopGlThread(GLSurfaceView view) {
        Object thread = field(view, GLSurfaceView.class, "mGLThread");
        try {
            java.lang.reflect.Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
            exit.setAccessible(true);
            exit.invoke(thread);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a device's GL thread does with queueEvent runnables: runs them in order, then lets the main looper run. */
    @SuppressWarnings("unchecked")
    public static void runGlQueue(GLSurfaceView view) {
        Object thread = field(view, GLSurfaceView.class, "mGLThread");
        // The loop repeats until the queue is empty, so events queued by a running event also run
        // in this call.
        List<Runnable> queue = (List<Runnable>) field(thread, thread.getClass(), "mEventQueue");
        while (true) {
            Runnable next;
            synchronized (queue) {
                if (queue.isEmpty()) {
                    break;
                }
                next = queue.remove(0);
            }
            // The event runs outside the lock, so it can add to the queue without blocking on it.
            next.run();
        }
        // This lets main-thread work posted by the events run.
        idle();
    }

    private static Object field(Object target, Class<?> type, String name) {
        try {
            // The field is looked up on the given type rather than the target's class, because
            // getDeclaredField does not see a superclass's private fields.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first view of the given type in the tree, depth first; null when there is none. */
    public static <T> T find(View view, Class<T> type) {
        // The root itself counts, and the search is pre-order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of every shown TextView (buttons included), one per line. */
    public static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        // isShown also requires every ancestor to be visible; empty texts add no blank line.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(visibleText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An unlaid-out root has size 0, which createBitmap rejects, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h740dp")
    public static class Run {
        @Test
        public void run() throws Exception {
            Activity shown = launch(null, 8);
            System.out.println("screen: " + shown.getClass().getName());
            System.out.print(visibleText(shown.getWindow().getDecorView()));
            File png = screenshot(shown, new File(System.getProperty("user.dir"), "target/start/screen.png"));
            System.out.println("png: " + png.getAbsolutePath());
        }
    }
}

package app.core.pipview.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import app.core.util.Logger;

import app.core.pipview.callback.PipConfig;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.SceneRenderer;
import app.core.pipview.overlay.core.BaseOverlay;

import com.crashlytics.android.Crashlytics;
import com.photo.core.gl.view.ViewportHost;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class RenderSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer, ViewportHost {

    protected static final String TAG = "CmGLSV";
    public float surfaceWidth;
    public float surfaceHeight;
    public PipConfig listener;
    // use to estimate the size of texture, like PBO, bitmap texture
    protected int screenWidth;
    protected int screenHeight;
    protected boolean surfaceReady;
    public SceneRenderer scene;
    public  BaseOverlay currentOverlay;
    protected boolean initialized;
    private boolean frameCaptured;
    protected boolean capturePending;
    private boolean ratioMatched;
    protected float whRatio;
    protected StringBuilder logInfo;
    protected String glRenderer;

    protected int defaultStrokeWidth ;
    /** When set, initGL leaves the image overlays alone (they keep their GL state). */
    protected boolean skipOverlayInit;
    private EGLContext sharedEglContext;

    /** Receives an offscreen rendering, or null when it failed. */
    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }
    protected float splitV;

    public float getSplitV() {
        return splitV;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
    }

    public static int maxTextureSize;

    public RenderSurfaceView(Context context,  PipConfig listener, StringBuilder logInfo) {
        super(context);
        this.logInfo = logInfo;
        WindowManager wm= (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if(wm != null){
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }else {
            // Falls back to a 512x512 screen when no window manager is available.
            screenHeight = screenWidth= 512;
        }
        setupGL();
        this.listener = listener;
        // Made here so that operations queued before the surface exists have a scene to go to;
        // initGL sets it up on the GL thread.
        scene = new SceneRenderer();

        defaultStrokeWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()) );
        whRatio = 1;
    }

    protected void setupGL(){
        setEGLContextClientVersion(2);
        // Asks for RGBA8888 with a 16-bit depth buffer and an 8-bit stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setEGLContextFactory(new SharedContextFactory());
        setRenderer(this);
        // Frames are drawn only when requestRender is called, so every state change below must
        // request a render itself.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private boolean matchesRatio(float whRatio, float w, float h) {
        if (!ratioMatched) {
            // Width over height is compared with a tolerance of 0.1; with whRatio 1, a 1080x1000
            // surface (1.08) passes and 1080x960 (1.125) does not.
            ratioMatched = Math.abs(whRatio - (w / h)) < 0.1;
        }
        return ratioMatched;
    }

    //override by child class
    protected void onViewportChanged() {
    }

    protected void initGL() {
        // settings of GL environment
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST); //disable depth test
        GLES20.glEnable(GLES20.GL_BLEND); //enable alpha channel
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // init scene if needed
        if (scene == null) {
            scene = new SceneRenderer();
        }
        scene.init();
    }

    protected void captureIfRequested() {
        if (capturePending)
            onFrameCaptured(readPixels(0, 0, (int) surfaceWidth, (int) surfaceHeight));
    }

    protected Bitmap readPixels(int x, int y, int w, int h) {
        // Holds w*h pixels; w and h come from the surface size, so a zero-sized surface gives an
        // empty array.
        int[] pixels = new int[w*h];
        IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
        pixelBuffer.position(0);
        Bitmap bitmap = null;

        try {
            GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
            //remember, that OpenGL bitmap is incompatible with Android bitmap
            //and so, red and blue channels are swapped.
            for (int i = 0; i < h; i++) {
                final int iw = i * w;
                for (int j = 0; j < w; j++) {
                    final int c = pixels[iw + j];
                    // Swaps the red and blue bytes and keeps alpha and green in place, turning GL
                    // RGBA byte order into the ARGB int layout that Bitmap expects; e.g.
                    // 0xFF0000FF becomes 0xFFFF0000.
                    pixels[j + iw] = ((c & 0x00ff0000 ) >> 16) |  (c & 0xff00ff00) | ((c & 0x000000ff ) << 16);
                }
            }
            bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

            Matrix matrix = new Matrix();
            // GL rows start at the bottom, so the image is mirrored vertically. The unflipped
            // bitmap is recycled right after the copy.
            matrix.preScale(1,-1);
            Bitmap tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            bitmap.recycle();
            bitmap = tmpBitmap;
        }
        catch(GLException e){
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * pboRender is not read here; the overriding method uses it.
     */
    public void requestCapture(boolean pboRender) {
        frameCaptured = false;
        capturePending = true;
        requestRender();
    }

    protected void onFrameCaptured(Bitmap frame) {
        // Flags are cleared before the listener is notified, so no further capture happens until
        // the next requestCapture or a surface change.
        capturePending = false;
        frameCaptured = true;
        listener.onImageReady(frame);
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    protected void logError(Exception e) {
        logInfo.append(" Message:").append(e.getMessage());
        Crashlytics.log(logInfo.toString());
        Crashlytics.logException(e);
    }

    public StringBuilder getLogInfo() {
        return logInfo;
    }

    /**
     * Draws the frame: subclasses draw and then call this, which checks for a GL error.
     * GL error codes are nonzero, so zero means no error. Any other code is logged and thrown on
     * the GL thread.
     */
    protected void drawFrame() {
        int glError = GLES20.glGetError();
        if (glError == GLES20.GL_NO_ERROR) {
            return;
        }
        String msg = getClass().getName() + " onDrawFrame glError " + glError;
        logInfo.append(msg);
        Logger.error(TAG, msg);
        Crashlytics.log(logInfo.toString());
        RuntimeException e = new RuntimeException(msg);
        Crashlytics.logException(e);
        throw e;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The first frame after the surface is created only signals onPreviewReady and draws
        // nothing, so drawing starts on the next requested render.
        if(!initialized){
            logInfo.append(" onDrawFrame() !isInit");
            listener.onPreviewReady();
            initialized = true;
            return;
        }
        // Once a frame has been captured, drawing stops until the next requestCapture or
        // onSurfaceChanged clears frameCaptured again.
        if (surfaceReady && !frameCaptured) {
            drawFrame();
            captureIfRequested();
        }
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause()");
        logInfo.append(" onPause()");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        
        Logger.debug(TAG, "onResume()");
        logInfo.append(" onResume()");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        String msg = " CmGLSV."+"onSurfaceChanged width:"+width+" height:"+height + " whRatio:" + whRatio;
        Logger.debug(TAG, msg);
        logInfo.append(msg);
        frameCaptured = false;

        // The ratio check latches: after one surface size comes within 0.1 of whRatio, later calls
        // pass whatever the size is. Until then the surface stays not ready and nothing is
        // captured.
        if (!matchesRatio(whRatio, width, height) ) {
            Logger.debug(TAG, "not perfect size, return.");
            return;
        }

        logInfo.append(" onSurfaceChanged()")
        .append(" width/height:")
        .append(width).append("/").append(height);

        surfaceWidth = width;
        surfaceHeight = height;

        // Errors thrown by subclass viewport setup are logged and then swallowed, so surfaceReady
        // is still set and rendering goes on.
        try {
            onViewportChanged();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
        }

        surfaceReady = true;
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);

        requestRender();
        listener.onSurfaceReady();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        listener.showProgress();
        glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
        Logger.debug(TAG, "CmGLSV.onSurfaceCreated() glRenderer:" + glRenderer);
        int[] size = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        // If the driver reports zero or less, the screen width is used as the texture size limit.
        // The value is static, so every instance shares the last reading.
        maxTextureSize = size[0] > 0 ? size[0] : screenWidth;
        Logger.debug(TAG, "CmGLSV.onSurfaceCreated() maxTextureSize:" + maxTextureSize);
        logInfo.append(" CmGLSV.onSurfaceCreated() glRenderer:").append(glRenderer);
        logInfo.append(" CmGLSV.onSurfaceCreated() maxTextureSize:").append(maxTextureSize);
        logInfo.append(" threadName:").append(Thread.currentThread().getName());

        // A new GL context has no prior state, so both flags are reset and must be set again by
        // the first frame and by the next onSurfaceChanged.
        initialized = false;
        surfaceReady = false;
        try {
            initGL();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
        }
    }

    public void setOperation(final Operation... operations) {
        Logger.debug(TAG, " setOperation: ");
        logInfo.append(" setOperation() ");
        listener.showProgress();
        // Runs on the GL thread; the progress shown above ends whether or not there was an
        // overlay to set the operations on.
        queueEvent ( () -> {
           if (currentOverlay != null && operations != null) {
               currentOverlay.setOperations(operations);
               requestRender();
           }
           listener.hideProgress();
        });
    }

    /**
     * Renders one frame of w x h into an offscreen framebuffer on the GL thread and reads it back.
     * The size is capped at maxTextureSize (keeping the ratio). The listener gets the bitmap, or
     * null when the framebuffer cannot be made or the drawing fails.
     */
    public void captureOffscreen(final int w, final int h, final Runnable draw, final BitmapListener callback) {
        captureOffscreen(w, h, (width, height) -> draw.run(), callback);
    }

    /** As above; the draw step is told the (capped) size of the framebuffer. */
    @Override
    public void captureOffscreen(final int w, final int h, final ViewportListener draw, final BitmapListener callback) {
        queueEvent(() -> {
            int width = w;
            int height = h;
            if (maxTextureSize > 0 && (width > maxTextureSize || height > maxTextureSize)) {
                float down = Math.min((float) maxTextureSize / width, (float) maxTextureSize / height);
                width = (int) (width * down);
                height = (int) (height * down);
            }
            int[] fbo = new int[1];
            int[] tex = new int[1];
            int[] rbo = new int[1];
            Bitmap bitmap = null;
            try {
                GLES20.glGenFramebuffers(1, fbo, 0);
                GLES20.glGenTextures(1, tex, 0);
                GLES20.glGenRenderbuffers(1, rbo, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, rbo[0]);
                GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_STENCIL_INDEX8, width, height);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                        GLES20.GL_TEXTURE_2D, tex[0], 0);
                GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_STENCIL_ATTACHMENT,
                        GLES20.GL_RENDERBUFFER, rbo[0]);
                if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE) {
                    GLES20.glViewport(0, 0, width, height);
                    draw.onSizeChanged(width, height);
                    bitmap = readPixels(0, 0, width, height);
                }
            } catch (Exception e) {
                logError(e);
                bitmap = null;
            } finally {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glDeleteRenderbuffers(1, rbo, 0);
                GLES20.glDeleteTextures(1, tex, 0);
                GLES20.glDeleteFramebuffers(1, fbo, 0);
                GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
            }
            callback.onBitmapReady(bitmap);
        });
    }

    /**
     * Shares textures with another GL context (a camera preview's): the next EGL context of this
     * view is created in its share group.
     */
    public void setSharedEglContext(EGLContext context) {
        this.sharedEglContext = context;
    }

    /** Creates ES 2 contexts, in the shared context's share group when one is set. */
    private class SharedContextFactory implements EGLContextFactory {
        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, eglConfig,
                    sharedEglContext != null ? sharedEglContext : EGL10.EGL_NO_CONTEXT, attributes);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    public EGLContext getSharedEglContext() {
        return sharedEglContext;
    }

}

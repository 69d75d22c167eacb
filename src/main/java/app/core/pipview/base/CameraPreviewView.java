/*
 * Joins a camera to the GL renderer in two halves that may run in either order: onResume opens the
 * camera and queues startPreview, while initGL on the GL thread builds the external texture, its
 * SurfaceTexture and shader program and then also calls startPreview. The stream starts on
 * whichever call finds both the camera and the texture present. Each new camera frame then
 * requests a render, and prepareFrame draws the scene, the camera quad and the overlays in that
 * order. On a live preview the chosen operations are also stored for the camera frame.
 */
package app.core.pipview.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.core.pipview.callback.PipConfig;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.EditLayer;
import app.core.util.Logger;

import com.velsavex.corephoto.support.PreferenceStore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Live camera preview: the camera chosen in the preferences streams into a GL external texture
 * that is drawn over the whole surface, under the overlays. The camera opens on resume and is
 * released on pause; a picture is a read-back of the rendered surface. Editor previews built on
 * this class without the camera feed (cameraFeed false) draw their photos only and open no
 * camera.
 */
public class CameraPreviewView extends OverlayEditorView {
    /**
     * Passes the full-screen quad positions through unchanged and maps each texture coordinate by
     * the SurfaceTexture transform matrix, which is read fresh for every frame.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "  vTexCoord = (uTexMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;\n" +
            "}\n";
    /**
     * Camera frames arrive as external images rather than ordinary 2D textures, so this shader
     * needs the OES external-image extension and the samplerExternalOES type.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform samplerExternalOES uTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(uTexture, vTexCoord);\n" +
            "}\n";

    /**
     * Fixed at construction; when false, no camera is opened, no camera texture is set up and no
     * camera frame is drawn.
     */
    protected final boolean cameraFeed;
    /**
     * Opened in onResume and read on the GL thread in startPreview, which copies it into a local
     * first.
     */
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private int cameraTexture;
    /**
     * Stays 0 until initGL runs with the camera feed on; drawCameraFrame skips drawing while it is
     * 0.
     */
    private int cameraProgram;
    private final float[] texMatrix = new float[16];
    /**
     * A triangle strip over all of clip space, with corners in the order top-left, top-right,
     * bottom-left, bottom-right.
     */
    private final FloatBuffer quad = buffer(new float[]{-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f});
    /**
     * One texture coordinate per quad corner in the same order, so the top corners take v = 1 and
     * the bottom corners v = 0.
     */
    private final FloatBuffer tex = buffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});

    public CameraPreviewView(Context context, PipConfig listener, StringBuilder logInfo) {
        this(context, listener, logInfo, true);
    }

    protected CameraPreviewView(Context context, PipConfig listener, StringBuilder logInfo, boolean cameraFeed) {
        super(context, listener, logInfo);
        this.cameraFeed = cameraFeed;
        android.opengl.Matrix.setIdentityM(texMatrix, 0);
    }

    private static FloatBuffer buffer(float[] data) {
        // glVertexAttribPointer reads vertex data from a direct buffer in native byte order; each
        // float takes 4 bytes.
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // After put the position sits at the end, so it is rewound to 0 for GL to read from the
        // first vertex.
        b.put(data).position(0);
        return b;
    }

    public Camera getCamera() {
        return camera;
    }

    /** The operations (filter, frame...) the camera frame carries, each with its kind and parameters. */
    private volatile Operation[] frameOperations;

    public Operation[] getFrameOperations() {
        return frameOperations;
    }

    /** A live preview has no photo layer: its camera frame holds the chosen operations; the layers take them as before. */
    @Override
    public void setOperation(final Operation... operations) {
        if (cameraFeed) {
            // The camera-frame operations are swapped on the GL thread between frames, and the
            // field is volatile so other threads calling getFrameOperations see the new array.
            queueEvent(() -> frameOperations = operations);
        }
        // The layers still receive the operations, whether or not the camera feed is on.
        super.setOperation(operations);
    }

    /** Captures the rendered preview; the host gets it through onImageReady. */
    public void takePicture(boolean pboRender) {
        requestCapture(pboRender);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraFeed) {
            // Opened after the parent's resume; a preview without the feed never touches the
            // camera.
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // Runs whether or not the feed is on; releaseCamera does nothing when no camera is open.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // A second resume without a pause keeps the camera that is already open.
        if (camera != null) {
            return;
        }
        int cameraId = PreferenceStore.getInstance().getCameraId();
        try {
            // A stored id the device lacks falls back to camera 0; for example, a stored 1 on a
            // device with a single camera opens camera 0.
            if (cameraId >= Camera.getNumberOfCameras()) {
                cameraId = 0;
            }
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // Camera.open throws a RuntimeException when the camera cannot be opened; the error is
            // logged and the preview goes on without a camera.
            logError(e);
            camera = null;
            return;
        }
        // Connecting the camera needs the SurfaceTexture, which is made on the GL thread, so the
        // call is queued there.
        queueEvent(this::startPreview);
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Points the open camera at the external texture; runs on the GL thread. */
    private void startPreview() {
        Camera cam = camera;
        // If either piece is missing it returns now; the other path (initGL or openCamera) makes
        // the connection later.
        if (cam == null || surfaceTexture == null) {
            return;
        }
        try {
            cam.setPreviewTexture(surfaceTexture);
            cam.startPreview();
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    protected void initGL() {
        // The parent's GL setup runs first, for every preview; only camera-feed previews continue
        // past the next check.
        super.initGL();
        if (!cameraFeed) {
            return;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        cameraTexture = ids[0];
        // The texture is bound as an external OES target with linear filtering, since camera
        // images are sampled through that target.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        cameraProgram = EditLayer.buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        try {
            surfaceTexture = new SurfaceTexture(cameraTexture);
            // Each new camera frame asks for a render, so the surface redraws as often as the
            // camera delivers.
            surfaceTexture.setOnFrameAvailableListener(st -> requestRender());
        } catch (RuntimeException e) {
            Logger.error(TAG, "no camera texture: " + e.getMessage());
            surfaceTexture = null;
        }
        // Connects a camera that onResume opened before the GL surface existed.
        startPreview();
    }

    @Override
    protected void prepareFrame() {
        if (!cameraFeed) {
            super.prepareFrame();
            return;
        }
        // Sets the viewport to the full surface and black as the clear colour, then draws the
        // scene, the camera image and the overlays so that photos sit on top of the camera.
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1.0f);
        scene.draw();
        drawCameraFrame();
        for (EditLayer overlay : overlays) {
            overlay.draw();
        }
    }

    private void drawCameraFrame() {
        if (surfaceTexture == null || cameraProgram == 0) {
            return;
        }
        // Latches the newest camera frame into the texture; it has to run on the GL thread, and
        // the transform matrix read next belongs to that frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(cameraProgram);
        int position = GLES20.glGetAttribLocation(cameraProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(cameraProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, tex);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(cameraProgram, "uTexMatrix"), 1, false, texMatrix, 0);
        // The external texture is bound on unit 0, and the sampler uniform is pointed at the same
        // unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(cameraProgram, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The attribute arrays are disabled again so that later overlay draws do not inherit this
        // quad's vertex pointers.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }
}

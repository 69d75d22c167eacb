package app.core.pipview.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.BaseOverlay;

/**
 * The full-surface background: it clears the surface to the background colour and draws the
 * background operation's picture (a pattern or a blurred photo) stretched over the surface.
 */
public class SceneRenderer extends BaseOverlay {
    /** No colour of its own: the surface is cleared with the view's clear colour. */
    public static final int BACKGROUND_NONE = -1;

    /**
     * Starts as BACKGROUND_NONE, so glClear uses whatever clear colour is already set.
     */
    private int backgroundColor = BACKGROUND_NONE;
    private Bitmap pending;

    public SceneRenderer() {
        super(null, 0, 0, 1);
    }

    /** An RGB colour (for example 0xffffff) to clear to, or BACKGROUND_NONE. */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** Takes the first operation's picture as the background; runs on the GL thread. */
    @Override
    public void setOperations(Operation... operations) {
        super.setOperations(operations);
        // Only the first operation counts. A null or empty array clears the pending picture.
        Operation op = operations != null && operations.length > 0 ? operations[0] : null;
        pending = op == null ? null : op.getBitmap();
        // Before init the program is 0, so the picture waits in pending and init uploads it.
        if (pending != null && program != 0) {
            setImage(pending);
            setTexture(pending);
            pending = null;
        }
    }

    @Override
    public void init() {
        super.init();
        if (pending != null) {
            setImage(pending);
            setTexture(pending);
            pending = null;
        }
    }

    @Override
    protected void fitContent() {
        contentWidth = surfaceWidth;
        contentHeight = surfaceHeight;
    }

    @Override
    public void draw() {
        if (backgroundColor != BACKGROUND_NONE) {
            // Only the low 24 bits are read, and alpha is forced to 1. A value of 0xffffffff
            // equals BACKGROUND_NONE and is skipped, so plain RGB such as 0xffffff is passed
            // instead.
            GLES20.glClearColor(((backgroundColor >> 16) & 0xff) / 255f, ((backgroundColor >> 8) & 0xff) / 255f,
                    (backgroundColor & 0xff) / 255f, 1f);
        }
        // Clearing comes before super.draw so the picture lands on a fresh surface every frame.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        super.draw();
    }
}

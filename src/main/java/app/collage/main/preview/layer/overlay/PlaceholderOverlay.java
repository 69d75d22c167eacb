package app.collage.main.preview.layer.overlay;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.photo.core.gl.overlay.part.PartOverlay;

/**
 * One cell of a collage: a frame (view pixels) that holds a photo or stays empty. The photo covers
 * the frame and is clipped to it; touches inside the frame pick the cell.
 */
public class PlaceholderOverlay extends PartOverlay {
    /**
     * Frame coordinates are view pixels, y down. The overlay centre is kept relative to the
     * surface centre.
     */
    protected final RectF frame = new RectF();
    /** Whether the photo stays clipped to its frame; a free photo is drawn and touched wherever it moved. */
    protected boolean clipped = true;
    public PlaceholderOverlay(String imagePath, int cellIndex) {
        super(imagePath, cellIndex);
    }

    public RectF getFrame() {
        return frame;
    }

    /** Places the cell; the photo is fitted to cover it again. */
    public void setFrame(RectF rect) {
        frame.set(rect);
        // Scale and rotation are reset so that an earlier zoom or turn does not carry over to the
        // new frame.
        scaleX = 1;
        scaleY = 1;
        rotation = 0;
        fitContent();
    }

    public boolean isEmpty() {
        // An empty path counts as no photo, the same as null.
        return imagePath == null || imagePath.length() == 0;
    }

    @Override
    protected void fitContent() {
        // Without a frame or a surface width, the base fit applies.
        if (frame.isEmpty() || surfaceWidth <= 0) {
            super.fitContent();
            return;
        }
        // The centre is relative to the surface centre. A frame centre of (300, 200) on a 1000x800
        // surface gives (-200, -200).
        centerX = frame.centerX() - surfaceWidth / 2;
        centerY = frame.centerY() - surfaceHeight / 2;
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            contentWidth = frame.width();
            contentHeight = frame.height();
            return;
        }
        // This is a cover fit: the larger scale fills the frame and the draw clips the overflow. A
        // 400x300 bitmap in a 200x200 frame scales by max(0.5, 0.667) to 267x200.
        float cover = Math.max(frame.width() / bitmapWidth, frame.height() / bitmapHeight);
        contentWidth = bitmapWidth * cover;
        contentHeight = bitmapHeight * cover;
    }

    @Override
    public boolean contains(float x, float y) {
        if (frame.isEmpty() || !clipped) {
            return super.contains(x, y);
        }
        // Touch points arrive relative to the surface centre and are shifted back to frame pixels.
        return frame.contains(x + surfaceWidth / 2, y + surfaceHeight / 2);
    }

    /** Draws the photo clipped to the frame (GL y runs up from the bottom). */
    @Override
    public void draw() {
        if (isEmpty() || frame.isEmpty()) {
            return;
        }
        if (!clipped) {
            super.draw();
            return;
        }
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // Scissor y counts up from the bottom and is truncated to whole pixels. A frame with
        // bottom 400 on an 800-high surface starts the box at y 400.
        GLES20.glScissor((int) frame.left, (int) (surfaceHeight - frame.bottom), (int) frame.width(), (int) frame.height());
        super.draw();
        // The scissor is disabled again so later layers are not clipped to this cell.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
}

// Small working replacement for SimpleCropView's CropImageView (com.isseiaoki.simplecropview),
// which no registry serves: shows a bitmap, keeps a crop frame at the chosen ratio, rotates, and
// returns the cropped bitmap.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Crop view. The frame is kept in bitmap pixels: it starts as the largest centred rectangle of
 * the mode's ratio (the whole bitmap for FREE). Dragging inside the frame moves it; dragging near
 * a corner resizes it from that corner, keeping the ratio unless the mode is FREE. The image is
 * drawn fitted and centred, with the area outside the frame dimmed.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        /**
         * Only these six modes; SimpleCropView also has FIT_IMAGE, CUSTOM and the circle modes.
         */
        FREE(0, 0), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_16_9(16, 9), RATIO_3_4(3, 4), RATIO_9_16(9, 16);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        /**
         * Only a 90-degree turn; SimpleCropView also offers 180, 270 and counter-clockwise turns.
         */
        ROTATE_90D(90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private float scale = 1f, offsetX, offsetY;
    private int touchMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs only reach ImageView; SimpleCropView's own scv_ XML attributes, such as crop mode
     * and colours, are not read here.
     */
    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        resetFrame();
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode != null ? mode : CropMode.FREE;
        resetFrame();
        invalidate();
    }

    /**
     * Unlike SimpleCropView, there is no overload taking an animation duration; the turn is baked
     * into a new bitmap at once and the frame is reset.
     */
    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetFrame();
        invalidate();
    }

    /** The part of the (rotated) bitmap inside the frame, or null without a bitmap. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = clamp(Math.round(frame.left), 0, bitmap.getWidth() - 1);
        int top = clamp(Math.round(frame.top), 0, bitmap.getHeight() - 1);
        int right = clamp(Math.round(frame.right), left + 1, bitmap.getWidth());
        int bottom = clamp(Math.round(frame.bottom), top + 1, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private void resetFrame() {
        if (bitmap == null) {
            frame.setEmpty();
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float fw = w, fh = h;
        if (cropMode.ratioX > 0) {
            float ratio = (float) cropMode.ratioX / cropMode.ratioY;
            if (w / h > ratio) {
                fw = h * ratio;
            } else {
                fh = w / ratio;
            }
        }
        frame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
    }

    private void updateLayoutScale() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || vw <= 0 || vh <= 0) {
            return;
        }
        scale = Math.min((float) vw / bitmap.getWidth(), (float) vh / bitmap.getHeight());
        offsetX = getPaddingLeft() + (vw - bitmap.getWidth() * scale) / 2f;
        offsetY = getPaddingTop() + (vh - bitmap.getHeight() * scale) / 2f;
    }

    /**
     * Only the image, the dimmed surround and the frame outline are drawn; SimpleCropView also
     * draws corner handles and guide lines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        updateLayoutScale();
        RectF image = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale,
                offsetY + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        RectF f = toView(frame);
        canvas.drawRect(image.left, image.top, image.right, f.top, dimPaint);
        canvas.drawRect(image.left, f.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, image.right, f.bottom, dimPaint);
        canvas.drawRect(f, framePaint);
    }

    private RectF toView(RectF r) {
        return new RectF(offsetX + r.left * scale, offsetY + r.top * scale,
                offsetX + r.right * scale, offsetY + r.bottom * scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) {
            return false;
        }
        updateLayoutScale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode != NONE) {
                    float dx = (event.getX() - lastX) / scale, dy = (event.getY() - lastY) / scale;
                    lastX = event.getX();
                    lastY = event.getY();
                    if (touchMode == MOVE) {
                        moveFrame(dx, dy);
                    } else {
                        resizeFrame(dx, dy);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        RectF f = toView(frame);
        float slop = 24 * getResources().getDisplayMetrics().density;
        boolean nearLeft = Math.abs(x - f.left) < slop, nearRight = Math.abs(x - f.right) < slop;
        boolean nearTop = Math.abs(y - f.top) < slop, nearBottom = Math.abs(y - f.bottom) < slop;
        if (nearLeft && nearTop) return LEFT_TOP;
        if (nearRight && nearTop) return RIGHT_TOP;
        if (nearLeft && nearBottom) return LEFT_BOTTOM;
        if (nearRight && nearBottom) return RIGHT_BOTTOM;
        return f.contains(x, y) ? MOVE : NONE;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
        frame.offset(dx, dy);
    }

    /** Moves the grabbed corner; the opposite corner stays. The frame keeps the mode's ratio. */
    private void resizeFrame(float dx, float dy) {
        float minSize = 32f / scale;
        boolean left = touchMode == LEFT_TOP || touchMode == LEFT_BOTTOM;
        boolean top = touchMode == LEFT_TOP || touchMode == RIGHT_TOP;
        float anchorX = left ? frame.right : frame.left;
        float anchorY = top ? frame.bottom : frame.top;
        float w = frame.width() + (left ? -dx : dx);
        float h = frame.height() + (top ? -dy : dy);
        float maxW = left ? anchorX : bitmap.getWidth() - anchorX;
        float maxH = top ? anchorY : bitmap.getHeight() - anchorY;
        w = Math.max(minSize, Math.min(w, maxW));
        h = Math.max(minSize, Math.min(h, maxH));
        if (cropMode.ratioX > 0) {
            float ratio = (float) cropMode.ratioX / cropMode.ratioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frame.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(v, max));
    }
}

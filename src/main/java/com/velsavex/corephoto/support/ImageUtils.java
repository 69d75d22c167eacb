/*
 * Decodes image files into bitmaps that are smaller and upright, and makes scaled, square and
 * rotated copies of bitmaps. The decode helpers first read only the file's dimensions and pick a
 * power-of-two sample size. loadScaledBitmap then decodes, and decodeAndRotate reads the EXIF
 * orientation and passes it to applyRotation. The transforms recycle the input bitmap once they
 * have made a new one, so callers must not touch the bitmap they passed in afterwards. A failed
 * rotation yields a placeholder error bitmap rather than null.
 */
package com.velsavex.corephoto.support;

import android.media.ExifInterface;
import app.core.util.Logger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Returns a resized copy and recycles the original. A null or recycled bitmap, or a ratio of
     * exactly 1, is returned unchanged. Sizes are truncated, so 1000x750 at 0.3 gives 300x225, and
     * filter=false means no smoothing is applied.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleRatio) {
        if (bitmap != null && !bitmap.isRecycled() && (scaleRatio != 1)) {
            int scaleWidth = (int) (bitmap.getWidth() * scaleRatio);
            int scaleHeight = (int) (bitmap.getHeight() * scaleRatio);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, false);
            bitmap.recycle();
            bitmap = scaledBitmap;
        }
        return bitmap;
    }

    /**
     * Scales the bitmap so its longer side equals size, then keeps the centred square of the
     * shorter side. For example, 800x600 with size 200 gives ratio 0.25, then 200x150, then a
     * 150x150 crop starting at x=25. The input is recycled by scaleBitmap unless the ratio is 1,
     * and null is returned for a null or recycled input.
     */
    public static Bitmap createSquareThumbnail(Bitmap bitmap, int size) {
        if (bitmap != null && !bitmap.isRecycled()) {
            int max = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
            final float scaleRatio = size * 1f / max;
            Bitmap scaledBitmap = scaleBitmap(bitmap, scaleRatio);
            Bitmap croppedBitmap = cropToSquare(scaledBitmap);
            // createBitmap can hand back the source object itself when the crop covers the whole
            // bitmap, which happens with a square input, so the scaled bitmap is freed only when a
            // new one was made.
            if (scaledBitmap != croppedBitmap) {
                scaledBitmap.recycle();
            }
            return croppedBitmap;
        }
        return null;
    }

    /**
     * The square side is the shorter dimension and the offset centres it on the longer axis. For
     * example, 200x150 starts at x = 100 - 75 = 25.
     */
    private static Bitmap cropToSquare(Bitmap scaledBitmap) {
        if (scaledBitmap.getWidth() >= scaledBitmap.getHeight()) {
            return Bitmap.createBitmap(
                    scaledBitmap,
                    scaledBitmap.getWidth() / 2 - scaledBitmap.getHeight() / 2,
                    0,
                    scaledBitmap.getHeight(),
                    scaledBitmap.getHeight()
            );
        } else {
            return Bitmap.createBitmap(
                    scaledBitmap,
                    0,
                    scaledBitmap.getHeight() / 2 - scaledBitmap.getWidth() / 2,
                    scaledBitmap.getWidth(),
                    scaledBitmap.getWidth()
            );
        }
    }

    /**
     * inSampleSize tells the decoder to skip pixels on each axis. ARGB_8888 keeps full colour at 4
     * bytes per pixel, and the decoded bitmap is then turned upright from its EXIF data.
     */
    public static Bitmap loadScaledBitmap(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = inSampleSize;
        Logger.debug(TAG, "readFileBitmap() inSampleSize:" + inSampleSize);
        return decodeAndRotate(path, options);
    }

    /**
     * The first decode only fills outWidth and outHeight and allocates no pixels, so the sample
     * size can be chosen before memory is spent on the real decode.
     */
    public static Bitmap decodeBitmapWithinBounds(String path, int maxLongSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Halves both sides until each fits. For example, 4000x3000 with a limit of 1024 goes to
        // 2000x1500 and then 1000x750, so inSampleSize is 4.
        while (width > maxLongSide || height > maxLongSide) {
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }
        return loadScaledBitmap(path, inSampleSize);
    }

    /**
     * Same bounds-first approach as decodeBitmapWithinBounds, but the limit is a pixel count
     * instead of a side length.
     */
    public static Bitmap decodeBitmapWithinPixels(String path, int width, int height){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int photoHeight = options.outHeight;
        int photoWidth = options.outWidth;
        int inSampleSize = 1;

        // Each halving cuts the area by four. For example, 4000x3000 (12,000,000 pixels) against
        // 1920x1080 (2,073,600) goes to 3,000,000 and then 750,000, so the sample size is 4.
        while (photoHeight*photoWidth > width*height) {
            photoHeight /= 2;
            photoWidth /= 2;
            inSampleSize *= 2;
        }
        return loadScaledBitmap(path, inSampleSize);
    }

    /**
     * Maps the EXIF orientation to degrees for applyRotation. Mirrored or unknown orientations, a
     * null path and a read error all give 0.
     */
    public static int getExifRotation(String path) {
        int rotation = 0;
        if (path != null) {
            try {
                ExifInterface exifReader = new ExifInterface(path);
                // EXIF orientation values: 1 normal, 6 = 90, 3 = 180, 8 = 270 degrees
                int exifRotation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (exifRotation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        rotation = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            } catch (IOException e) {
                // A file whose EXIF data can't be read is treated as unrotated.
                Logger.debug(TAG, e.getMessage());
            }
        }
        return rotation;
    }

    /**
     * A failed decode gives null, which applyRotation returns unchanged.
     */
    private static Bitmap decodeAndRotate(String path, BitmapFactory.Options options) {
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int rotation = getExifRotation(path);
        return applyRotation(bitmap, rotation);
    }

    /**
     * Only drawables backed by a bitmap are recycled. Null and other drawable types fail the
     * instanceof check and are ignored.
     */
    public static void recycleDrawable(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            if (bmpDrawable.getBitmap() != null && !bmpDrawable.getBitmap().isRecycled()) {
                bmpDrawable.getBitmap().recycle();
            }
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationInDegree) {
        // Snaps the angle to a quarter turn: 46–134 gives 90, 135–224 gives 180 and 225–314 gives
        // 270. Everything else, including 45, negative values and 315 or more, gives 0 and leaves
        // the bitmap unchanged.
        int rotation = rotationInDegree > 45 && rotationInDegree < 135 ? 90 : rotationInDegree >= 135 && rotationInDegree < 225 ? 180 : rotationInDegree >= 225 && rotationInDegree < 315 ? 270 : 0;
        return applyRotation(bitmap, rotation);
    }

    /**
     * Builds a filtered, rotated copy and recycles the source only when a distinct bitmap came
     * back. If any Exception occurs, the source is logged and freed, and the placeholder is
     * returned, so the caller gets a bitmap instead of null.
     */
    private static Bitmap applyRotation(Bitmap bitmap, int rotation) {
        if (bitmap != null && rotation != 0) {
            try {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap toReturn = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (toReturn != bitmap) {
                    bitmap.recycle();
                }
                bitmap = toReturn;
            } catch (Exception e) {
                e.printStackTrace();
                // The size is logged only while the bitmap is still live, and then its memory is
                // released.
                if (!bitmap.isRecycled()) {
                    Crashlytics.log("width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
                    bitmap.recycle();
                }
                Crashlytics.log(1, "rotateBitmap() error", e.getMessage());
                Crashlytics.logException(e);
                bitmap = createErrorBitmap();
            }
        }
        return bitmap;
    }

    /**
     * Draws a 512x512 white placeholder with two lines of red text, using ARGB_4444 at 2 bytes per
     * pixel. glGetError reports any pending OpenGL error and also clears that error flag.
     */
    public static Bitmap createErrorBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);
        paint.setTextSize(20f);
        paint.setColor(Color.RED);
        canvas.drawText("Error to load", 10f, 30f, paint);
        canvas.drawText("Please choose another photo.", 10f, 70f, paint);
        int glError = GLES20.glGetError();
        if (glError != GLES20.GL_NO_ERROR) {
            Logger.error(TAG, " OpenGLUtils.createErrorBitmap() " + glError);
            Crashlytics.log("OpenGLUtils.createErrorBitmap() glError:" + glError);
        }
        return bitmap;
    }

}

/*
 * Produces thumbnail bitmaps for an ImageTask from a request array whose first element picks the
 * source: 0 fetches a MediaStore image thumbnail by id and rotates it, 1 fetches a video thumbnail
 * by id, and 2 takes the bitmap from an Operation. Both MediaStore paths use the one options
 * object given to the constructor, so settings written for image thumbnails carry over to later
 * video requests.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import app.core.pipview.operation.Operation;

public class ThumbnailLoader extends ImageTask {

    private BitmapFactory.Options options;
    private Context context;

    public ThumbnailLoader(Context context, int imageSize, BitmapFactory.Options options) {
        super(context, imageSize);
        this.options = options;
        this.context = context;
    }

    private Bitmap getVideoThumbnail(Context context, long id) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap getImageThumbnail(Context context, long id, int orientation) {
        Bitmap bitmap = null;
        try {
            // Decodes at half width and height, so 512x384 becomes 256x192; the value stays set on
            // the shared options.
            options.inSampleSize = 2;
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                    context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, options);
            if (bitmap != null) {
                Bitmap rotated = rotateBitmap(bitmap, orientation);
                // The unrotated original is recycled only when rotation produced a copy.
                if (rotated != bitmap) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return rotated;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (rotation == 90) {
            matrix.postRotate(90);
        } else if (rotation == 180) {
            matrix.postRotate(180);
        } else if (rotation == 270) {
            matrix.postRotate(270);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected Bitmap loadInBackground(Object object) {
        // For example {0, 42L, 90} yields image 42 rotated 90 degrees; the id must be a boxed
        // Long, since casting an Integer to long throws, and an unknown type returns null.
        Object[] data = (Object[]) object;
        int type = (int) data[0];
        Bitmap bitmap = null;
        switch (type) {
            case 0:// getImageThumbnail
                bitmap = getImageThumbnail(context, (long) data[1], (int) data[2]);//id, orientation
                break;
            case 1: // getVideoThumbnail
                bitmap = getVideoThumbnail(context, (long) data[1]);
                break;
            case 2: // bitmap supplied by an operation
                Operation op = (Operation) data[1];
                bitmap = op.getBitmap();
                break;
        }
        return bitmap;
    }
}

package app.core.pipview.overlay.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.pipview.base.RenderSurfaceView;
import app.core.pipview.operation.Operation;

import com.velsavex.corephoto.support.PhotoAppUtils;

/**
 * A layer showing one image: a file path or an asset path, decoded to fit the texture size it is
 * loaded with. It keeps the operations set on it and its alpha and text. The picture-in-picture
 * layers name the lifecycle setup() (= init), reload() (= release + load) and setViewSize()
 * (= update).
 */
public class BaseOverlay extends EditLayer {
    protected String imagePath;
    protected int sampleSize;
    protected Bitmap image;
    protected boolean loaded;
    protected String text;
    protected Operation[] operations;
    /**
     * The size of the last load, reused by reload().
     */
    private int lastTexW;
    private int lastTexH;

    /**
     * @param imagePath the image file or asset; null for a layer that makes its own bitmap
     * @param textureWidth fixed texture width, 0 to follow the load size
     * @param textureHeight fixed texture height, 0 to follow the load size
     * @param sampleSize the least subsampling of the decoded image
     */
    public BaseOverlay(String imagePath, int textureWidth, int textureHeight, int sampleSize) {
        super(imagePath, textureWidth, textureHeight);
        this.imagePath = imagePath;
        // Kept at 1 or more so the doubling loops in decodeImage always grow and end.
        this.sampleSize = Math.max(1, sampleSize);
    }

    public void setup() {
        init();
    }

    public void reload() {
        release();
        // Reloads at the size of the last load. Before any load that size is 0 x 0, which decodes
        // up to the texture limit.
        load(lastTexW, lastTexH);
    }

    public void setViewSize(int width, int height) {
        update(width, height);
    }

    @Override
    public void load(int texW, int texH) {
        lastTexW = texW;
        lastTexH = texH;
        super.load(texW, texH);
        // Set even when no bitmap came back, so isLoaded means a load ran, not that it produced a
        // picture.
        loaded = true;
    }

    @Override
    protected Bitmap createBitmap(int texW, int texH) {
        Bitmap bitmap = decodeImage(imagePath, textureWidth > 0 ? textureWidth : texW,
                textureHeight > 0 ? textureHeight : texH);
        if (bitmap != null) {
            setImage(bitmap);
        }
        return bitmap;
    }

    /**
     * Decodes a file (absolute path) or an asset, subsampled so that it is no larger than about
     * twice the requested size and no larger than the GL texture limit.
     */
    protected Bitmap decodeImage(String path, int maxW, int maxH) {
        if (path == null || path.length() == 0) {
            return null;
        }
        // Uses 2048 while the GL limit is still 0 or unset.
        int limit = RenderSurfaceView.maxTextureSize > 0 ? RenderSurfaceView.maxTextureSize : 2048;
        int wantW = Math.min(maxW > 0 ? maxW : limit, limit);
        int wantH = Math.min(maxH > 0 ? maxH : limit, limit);
        if (path.startsWith("/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = sampleSize;
            // Doubles while half the size would still meet the request. For example, 4000x3000
            // requested at 1000x1000 ends at sample 4, giving 1000x750.
            while (options.outWidth / (sample * 2) >= wantW || options.outHeight / (sample * 2) >= wantH) {
                sample *= 2;
            }
            // The first loop can leave a side up to twice the request, so this loop halves further
            // until both sides fit the limit.
            while (options.outWidth / sample > limit || options.outHeight / sample > limit) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        }
        PhotoAppUtils utils = PhotoAppUtils.getSharedInstance();
        // Assets get only sampleSize and ignore the requested size. Without the shared helper,
        // there is no image.
        return utils == null ? null : utils.loadScaledAsset(path, sampleSize, true);
    }

    @Override
    public void release() {
        super.release();
        loaded = false;
    }

    /** The decoded image; null until it has loaded. */
    public Bitmap getImage() {
        return image;
    }

    protected void setImage(Bitmap image) {
        // Recycles the old bitmap only when it differs from the new one, so setting the same
        // bitmap again keeps it usable.
        if (this.image != null && this.image != image && !this.image.isRecycled()) {
            this.image.recycle();
        }
        this.image = image;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        this.name = imagePath;
        // Only marks the layer for loading. The texture in use stays until reload or release.
        this.loaded = false;
    }

    @Override
    public String getPath() {
        return imagePath;
    }

    /** Width in pixels of the loaded picture. */
    public int getOutputWidth() {
        return bitmapWidth;
    }

    public int getOutputHeight() {
        return bitmapHeight;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Operation[] getOperations() {
        return operations;
    }

    /** Keeps the operations set on this layer (filter, blend, frame...), each with its parameters. */
    public void setOperations(Operation... operations) {
        // The array itself is stored, so later changes by the caller show here.
        this.operations = operations;
    }

    public Operation getOperation(int index) {
        return operations != null && index >= 0 && index < operations.length ? operations[index] : null;
    }
}

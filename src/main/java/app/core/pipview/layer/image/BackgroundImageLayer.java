package app.core.pipview.layer.image;

import android.graphics.Bitmap;

import app.core.pipview.overlay.core.BaseFilter;

/**
 * The picture-in-picture background photo, filling the surface. It can be blurred: the radius is
 * kept and the blurred texture is rebuilt the next time the view size is set.
 */
public class BackgroundImageLayer extends BaseFilter {
    /**
     * 0 means no blur.
     */
    private int blurRadius;
    private boolean blurDirty;
    private boolean edited;

    public BackgroundImageLayer(String imagePath, int sampleSize) {
        super(imagePath, 0, 0, sampleSize);
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public void setBlurRadius(int blurRadius) {
        // Only a real change marks the texture for rebuilding.
        if (this.blurRadius != blurRadius) {
            this.blurRadius = blurRadius;
            blurDirty = true;
        }
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    /** Puts the photo back to its fitted place: centred, unscaled, unturned, unflipped. */
    public void reset() {
        centerX = 0;
        centerY = 0;
        scaleX = 1;
        scaleY = 1;
        rotation = 0;
        shear = 0;
        flip = 0;
    }

    @Override
    protected Bitmap createBitmap(int texW, int texH) {
        Bitmap bitmap = super.createBitmap(texW, texH);
        // A freshly built bitmap already has the current radius, so no rebuild is left pending.
        blurDirty = false;
        // Radius 0 returns the same bitmap; any other radius returns a new one.
        return bitmap == null ? null : blurred(bitmap);
    }

    /**
     * A blur by resampling: the photo is scaled down by (1 + radius / 4) and back up with
     * filtering. Radius 0 gives the photo itself.
     */
    protected Bitmap blurred(Bitmap source) {
        return blur(source, blurRadius);
    }

    /** The resampling blur of a bitmap at a radius; radius 0 gives the bitmap itself. */
    public static Bitmap blur(Bitmap source, int blurRadius) {
        if (blurRadius <= 0) {
            return source;
        }
        // Radius 8 gives factor 3, so a 900x600 photo goes down to 300x200 and back up.
        float factor = 1 + blurRadius / 4f;
        // At least one pixel, so a large radius on a tiny photo never asks for a zero size.
        int w = Math.max(1, (int) (source.getWidth() / factor));
        int h = Math.max(1, (int) (source.getHeight() / factor));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // Frees the small copy unless createScaledBitmap handed back the source or the result
        // itself.
        if (small != source && small != result) {
            small.recycle();
        }
        return result;
    }

    @Override
    public void update(float surfW, float surfH) {
        // Without a loaded image and texture, the radius is applied by the next createBitmap
        // instead.
        if (blurDirty && image != null && textureId != 0) {
            Bitmap blurred = blurred(image);
            setTexture(blurred);
            // Only a separate blurred copy is recycled; the kept image stays for later rebuilds.
            if (blurred != image) {
                blurred.recycle();
            }
            blurDirty = false;
        }
        super.update(surfW, surfH);
    }

    /** The background covers the whole surface, cropping what does not fit. */
    @Override
    protected void fitContent() {
        // Until both sizes are known, the parent's fit is used.
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            super.fitContent();
            return;
        }
        // Same cover rule as the blender layer: the larger ratio fills both sides.
        float cover = Math.max(surfaceWidth / bitmapWidth, surfaceHeight / bitmapHeight);
        contentWidth = bitmapWidth * cover;
        contentHeight = bitmapHeight * cover;
    }
}

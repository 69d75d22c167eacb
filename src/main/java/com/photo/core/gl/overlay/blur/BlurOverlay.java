package com.photo.core.gl.overlay.blur;

import android.graphics.Bitmap;

import app.core.pipview.layer.image.BackgroundImageLayer;

import com.photo.core.gl.overlay.part.PartOverlay;

/**
 * A blurrable photo part with a colour and an opacity (0..1) that its drawing uses. The blur
 * radius is kept and the blurred texture is rebuilt the next time the size is set.
 */
public class BlurOverlay extends PartOverlay {
    private int blurRadius;
    private boolean blurDirty;

    public BlurOverlay(String imagePath, int partIndex) {
        super(imagePath, partIndex);
    }

    public float getOpacity() {
        return alpha;
    }

    public void applyOpacity(float opacity) {
        // Clamped into 0..1, e.g. 1.3 becomes 1 and -0.2 becomes 0.
        setAlpha(Math.max(0f, Math.min(1f, opacity)));
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public void setBlurRadius(int blurRadius) {
        // An unchanged radius does not mark the texture dirty, so it is not blurred again.
        if (this.blurRadius != blurRadius) {
            this.blurRadius = blurRadius;
            blurDirty = true;
        }
    }

    @Override
    protected Bitmap createBitmap(int texW, int texH) {
        Bitmap bitmap = super.createBitmap(texW, texH);
        // A texture made here is already blurred at the current radius, so no later re-blur is
        // pending.
        blurDirty = false;
        return bitmap == null ? null : BackgroundImageLayer.blur(bitmap, blurRadius);
    }

    @Override
    public void update(float surfW, float surfH) {
        // Re-blurs only when an image and a texture exist; otherwise createBitmap blurs on the
        // next load.
        if (blurDirty && image != null && textureId != 0) {
            Bitmap blurred = BackgroundImageLayer.blur(image, blurRadius);
            setTexture(blurred);
            // blur may hand back its input. Only a separate copy is recycled, after setTexture has
            // taken it.
            if (blurred != image) {
                blurred.recycle();
            }
            blurDirty = false;
        }
        super.update(surfW, surfH);
    }
}

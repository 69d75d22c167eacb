package com.photo.core.gl.overlay.blur;

import com.photo.core.gl.overlay.part.PartOverlay;

/**
 * A blurred photo part with a colour and an opacity (0..1) that its drawing uses.
 */
public class BlurOverlay extends PartOverlay {

    public BlurOverlay(String imagePath, int partIndex) {
        super(imagePath, partIndex);
    }

    public float getOpacity() {
        return alpha;
    }

    public void applyOpacity(float opacity) {
        setAlpha(Math.max(0f, Math.min(1f, opacity)));
    }
}

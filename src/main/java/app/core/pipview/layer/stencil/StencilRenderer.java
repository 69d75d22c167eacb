package app.core.pipview.layer.stencil;

import android.graphics.Bitmap;

/**
 * Draws a region mask into the stencil buffer: only the mask pixels whose value equals the
 * current stencil value are drawn, so each region can stamp its own stencil reference.
 */
public interface StencilRenderer {

    void setup();

    void setSurfaceSize(float width, float height);

    /** The mask: region i has the value i in the low (blue) byte of its pixels. */
    void setImage(Bitmap mask);

    void setViewSize(int width, int height);

    /** The region to draw, as value / 256. */
    void setStencilValue(float value);

    /**
     * Set the stencil value first; only fragments that match it are drawn.
     */
    void draw();
}

package app.core.pipview.layer.blender;

import com.photo.core.gl.overlay.blur.BlurOverlay;

/**
 * A photo layer of the blender editors: it covers the surface, takes the blend operation set on
 * it, can be blurred, and has the colour and opacity of a blur part.
 */
public class BlenderLayer extends BlurOverlay {

    public BlenderLayer(String imagePath, int partIndex) {
        super(imagePath, partIndex);
    }

    /** The photo covers the whole surface, cropping what does not fit. */
    @Override
    protected void fitContent() {
        // Until both sizes are known, the parent's fit is used, which also avoids dividing by
        // zero.
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            super.fitContent();
            return;
        }
        // The larger ratio covers both sides: 1000x500 on 800x800 gives 1.6, so the content is
        // 1600x800.
        float cover = Math.max(surfaceWidth / bitmapWidth, surfaceHeight / bitmapHeight);
        contentWidth = bitmapWidth * cover;
        contentHeight = bitmapHeight * cover;
    }
}

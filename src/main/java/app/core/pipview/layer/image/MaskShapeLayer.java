package app.core.pipview.layer.image;

import app.core.pipview.overlay.core.BaseOverlay;

/**
 * The template's visible shape image (borders and decoration), stretched over the surface and
 * drawn above both photos.
 */
public class MaskShapeLayer extends BaseOverlay {

    public MaskShapeLayer() {
        super(null, 0, 0, 1);
    }

    @Override
    protected void fitContent() {
        // Stretched like the stencil mask so the shape lines up with its regions.
        contentWidth = surfaceWidth;
        contentHeight = surfaceHeight;
    }
}

package app.core.pipview.layer.blender;

import app.core.pipview.overlay.core.BaseFilter;

/**
 * A photo layer of the blender editors: it takes the blend operation set on it and can run
 * effects like any filter layer.
 */
public class BlenderLayer extends BaseFilter {

    public BlenderLayer(String imagePath) {
        super(imagePath, 0, 0, 1);
    }
}

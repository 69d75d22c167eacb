package app.core.pipview.layer.blender;

import app.core.pipview.layer.image.BackgroundImageLayer;

/**
 * A photo layer of the blender editors: it takes the blend operation set on it, can be blurred
 * and runs effects like any filter layer.
 */
public class BlenderLayer extends BackgroundImageLayer {

    public BlenderLayer(String imagePath) {
        super(imagePath, 1);
    }
}

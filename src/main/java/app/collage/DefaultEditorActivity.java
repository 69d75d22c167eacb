/*
 * Camera-based editor screen that uses one BlenderCameraHelper as both its camera module and its
 * controller.
 */
package app.collage;

import app.activity.BaseEditor;
import app.editor.BlenderCameraHelper;

public class DefaultEditorActivity extends BaseEditor {

    @Override
    protected void createController() {
        cameraModule = new BlenderCameraHelper(this);
        controller = cameraModule;
    }
}

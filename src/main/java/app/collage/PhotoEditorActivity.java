/*
 * Camera-based editor screen that uses one CollageCameraEditor as both its camera module and its
 * controller.
 */
package app.collage;

import app.activity.BaseEditor;
import app.collage.editor.CollageCameraEditor;

public class PhotoEditorActivity extends BaseEditor {

    @Override
    protected void createController() {
        cameraModule = new CollageCameraEditor(this);
        controller = cameraModule;
    }
}

/*
 * Base-editor screen that uses a ShapeEditor as both its camera module and its controller.
 */
package app.collage;

import app.activity.BaseEditor;
import app.editor.ShapeEditor;

public class HomeTemplateTab extends BaseEditor {

    @Override
    protected void createController() {
        cameraModule = new ShapeEditor(this);
        controller = cameraModule;
    }

}

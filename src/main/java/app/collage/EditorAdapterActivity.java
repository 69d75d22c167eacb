/*
 * Editor screen whose camera module and controller are both one SimpleCameraHelper, created in
 * createController.
 */
package app.collage;

import app.activity.BaseEditor;
import app.editor.SimpleCameraHelper;

public class EditorAdapterActivity extends BaseEditor {

    @Override
    protected void createController() {
        cameraModule = new SimpleCameraHelper(this);
        controller = cameraModule;
    }


}

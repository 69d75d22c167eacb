package app.collage;

import app.collage.base.BaseEditor;
import app.editor.BlenderCameraHelper;

public class DefaultEditorActivity extends BaseEditor {

    /**
     * The camera helper also serves as the general editor.
     */
    @Override
    protected void initEditor() {
        cameraEditor = new BlenderCameraHelper(this);
        editor = cameraEditor;
    }
}

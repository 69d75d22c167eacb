package app.collage;

import app.collage.base.BaseEditor;
import app.collage.editor.CollageCameraEditor;

public class PhotoEditorActivity extends BaseEditor {

    @Override
    protected void initEditor() {
        // Only the camera editor is set here; the editor field is left to the base class.
        cameraEditor = new CollageCameraEditor(this);
    }
}

package app.collage;

import app.core.editor.BaseEditor;
import app.editor.SimpleCameraHelper;

public class EditorAdapterActivity extends BaseEditor {

    @Override
    protected void initHelpers() {
        // The camera helper also serves as the general helper.
        cameraHelper = new SimpleCameraHelper(this);
        helper = cameraHelper;
    }


}

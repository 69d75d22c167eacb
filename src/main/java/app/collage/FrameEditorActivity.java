package app.collage;

import app.collage.base.EditorActivity;
import app.editor.BlendEditor;

public class FrameEditorActivity extends EditorActivity {

    /**
     * One BlendEditor instance fills both editor fields.
     */
    @Override
    protected void initEditor() {
        editorHelper = new BlendEditor(this);
        editor = editorHelper;
    }
}

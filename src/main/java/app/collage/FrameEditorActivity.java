/*
 * Editor screen whose editor module and controller are the same BlendEditor instance.
 */
package app.collage;

import app.activity.EditorActivity;
import app.editor.BlendEditor;

public class FrameEditorActivity extends EditorActivity {

    @Override
    protected void createController() {
        editorModule = new BlendEditor(this);
        controller = editorModule;
    }
}

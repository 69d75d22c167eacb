/*
 * Editor screen whose controller is a BaseEditor, stored as both controller and editor module.
 */
package app.collage;

import app.activity.EditorActivity;
import app.editor.BaseEditor;

public class HomeAltActivity extends EditorActivity {

    @Override
    protected void createController() {
        controller = editorModule = new BaseEditor(this);
    }

}

/*
 * Editor screen whose editor module and controller are both one FiltersEditorHelper, created in
 * createController.
 */
package app.collage;

import app.activity.EditorActivity;
import app.editor.FiltersEditorHelper;

public class EditorVariantActivity extends EditorActivity {
    @Override
    protected void createController() {
        editorModule = new FiltersEditorHelper(this);
        controller = editorModule;
    }


}

/*
 * Screen that uses a CascadeEditor as both its editor module and its controller.
 */
package app.collage;

import app.activity.EditorActivity;
import app.editor.CascadeEditor;

public class CollageTemplateTab extends EditorActivity {

    @Override
    protected void createController() {
        editorModule = new CascadeEditor(this);
        controller = editorModule;
    }
}

/*
 * Screen that uses a MainMenuEditor as both its editor module and its controller.
 */
package app.collage;

import app.activity.EditorActivity;
import app.editor.MainMenuEditor;

public class EffectTemplateTab extends EditorActivity {

    @Override
    protected void createController() {
        editorModule = new MainMenuEditor(this);
        controller = editorModule;
    }
}

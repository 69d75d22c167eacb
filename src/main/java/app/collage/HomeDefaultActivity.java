/*
 * Editor screen whose controller, also held as camera module, is a HalfEffectEditor.
 */
package app.collage;

import app.activity.BaseEditor;
import app.editor.HalfEffectEditor;

public class HomeDefaultActivity extends BaseEditor {

    @Override
    protected void createController() {
        controller = cameraModule = new HalfEffectEditor(this);
    }

}

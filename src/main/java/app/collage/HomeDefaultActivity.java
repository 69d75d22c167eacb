package app.collage;

import app.photo.collage.base.HalfEffectEditorActivity;
import app.editor.HalfEffectEditor;

public class HomeDefaultActivity extends HalfEffectEditorActivity {

    /**
     * Sets the shared editor field and the half-effect field to the same instance.
     */
    @Override
    protected void initEditor() {
        editor = halfEffectEditor = new HalfEffectEditor(this);
    }

}

package app.collage;

import app.photo.collage.base.EditorActivity;
import app.photo.collage.editor.BaseEditor;

public class HomeAltActivity extends EditorActivity {

    /**
     * Sets both editor fields to a single BaseEditor instance.
     */
    @Override
    protected void initEditor() {
        editor = baseEditor = new BaseEditor(this);
    }

}

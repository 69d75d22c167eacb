package app.collage;

import app.core.editor.EditorActivity;
import app.editor.FiltersEditorHelper;

public class EditorVariantActivity extends EditorActivity {
    @Override
    protected void initHelpers() {
        // The filters editor helper is also the general helper.
        editorHelper = new FiltersEditorHelper(this);
        helper = editorHelper;
    }


}

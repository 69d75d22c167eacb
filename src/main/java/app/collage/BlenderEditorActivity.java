package app.collage;

import android.os.Bundle;

import app.collage.base.EditorActivity;
import app.editor.BlenderEditorHelper;

import com.velsavex.corephoto.support.PreferenceStore;

public class BlenderEditorActivity extends EditorActivity {

    /**
     * The same helper fills both editor fields.
     */
    @Override
    protected void initEditor() {
        editorHelper = new BlenderEditorHelper(this);
        editor = editorHelper;
    }

    @Override
    protected void setupContentView() {
        setContentView(LayoutIds.activity_editor_blender);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore.getInstance().setBoolean("IS_BLENDER_EDITOR_CLICKED", true);
    }
}

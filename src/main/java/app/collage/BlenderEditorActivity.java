/*
 * Editor screen that installs a BlenderEditorHelper, shows the blender editor layout, and on each
 * creation stores a true flag under a fixed preference key.
 */
package app.collage;

import android.os.Bundle;

import app.activity.EditorActivity;
import app.editor.BlenderEditorHelper;

import com.velsavex.corephoto.support.PreferenceStore;

public class BlenderEditorActivity extends EditorActivity {

    @Override
    protected void createController() {
        // One helper object fills both fields, so editor and controller calls reach the same
        // instance.
        editorModule = new BlenderEditorHelper(this);
        controller = editorModule;
    }

    @Override
    protected void setContentLayout() {
        setContentView(LayoutIds.activity_editor_blender);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore.getInstance().setBoolean("IS_BLENDER_EDITOR_CLICKED", true);
    }
}

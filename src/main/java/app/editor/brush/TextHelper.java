package app.editor.brush;

import app.activity.EditorActivity;
import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.collage.StringIds;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.menu.ThumbMenuItem;

import java.util.ArrayList;

/**
 * Panel of a selected text layer: edit its text in the text screen, or turn it a quarter to the
 * right.
 */
public class TextHelper extends EditorHelper {

    public TextHelper(EditorActivity activity, MainEditorHelper helper, OverlayEditorView editor) {
        super(activity, helper, editor);
    }

    @Override
    protected void initMenuItems() {
        // Built only once. Here ids 501 and 502 mean text and rotate.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_common_text), "thumbs/menus/menu_text.png", 501));
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_common_rotate), "thumbs/menus/menu_rotate_right.png", 502));
        }
    }

    @Override
    public void onMenuItemClick(int index) {
        super.onMenuItemClick(index);
        // super handles the click first. An index past the end or no selected layer stops here.
        if (index >= menuItems.size() || selectedOverlay == null) {
            return;
        }
        switch (menuItems.get(index).getId()) {
            case 501:
                // The text layer is named after its text.
                helper.showTextEditor(selectedOverlay.getName());
                break;
            case 502:
                // Only rotation renders here. Editing the text opens the text screen instead.
                selectedOverlay.rotateRight();
                editor.requestRender();
                break;
        }
    }
}

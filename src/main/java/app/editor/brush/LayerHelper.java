/*
 * Builds a three-item menu once and matches each click by item id (501, 502, 503) to a horizontal
 * flip, a vertical flip or a right turn of the selected overlay, then redraws the editor.
 */
package app.editor.brush;

import app.activity.EditorActivity;
import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.collage.StringIds;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.menu.ThumbMenuItem;

import java.util.ArrayList;

/**
 * Panel of a selected sticker layer: flip it either way or turn it a quarter to the right.
 */
public class LayerHelper extends EditorHelper {

    public LayerHelper(EditorActivity activity, MainEditorHelper helper, OverlayEditorView editor) {
        super(activity, helper, editor);
    }

    @Override
    protected void initMenuItems() {
        // The list is built only once; later calls keep the same items.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add(new ThumbMenuItem(null, "thumbs/menus/flip_h.png", 501));
            menuItems.add(new ThumbMenuItem(null, "thumbs/menus/flip_v.png", 502));
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_common_rotate), "thumbs/menus/menu_rotate_right.png", 503));
        }
    }

    @Override
    public void onMenuItemClick(int index) {
        super.onMenuItemClick(index);
        // The base handler has already run; a click past the list's end or with no selected layer
        // changes nothing and requests no redraw.
        if (index >= menuItems.size() || selectedOverlay == null) {
            return;
        }
        // Matching on the id, not the position, keeps actions tied to their items if the menu
        // order changes.
        switch (menuItems.get(index).getId()) {
            case 501:
                selectedOverlay.flipHorizontal();
                break;
            case 502:
                selectedOverlay.flipVertical();
                break;
            case 503:
                selectedOverlay.rotateRight();
                break;
        }
        // Runs after any id, so an unmatched id still triggers a redraw.
        editor.requestRender();
    }
}

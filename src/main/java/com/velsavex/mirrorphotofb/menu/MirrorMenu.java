/*
 * Supplies the mirror editor's menu of eight entries. Each entry has a label from string
 * resources, a thumbnail asset path under thumbs/menus and an integer code, and the mirror entry
 * with code 101 comes first.
 */
package com.velsavex.mirrorphotofb.menu;

import java.util.ArrayList;

import app.activity.EditorActivity;
import app.core.pipview.operation.menu.MenuItem2;

import com.velsavex.mirrorphotofb.R;
import com.velsavex.photolib.item.EditorModeItem;

public class MirrorMenu extends EditorModeItem {
    public MirrorMenu(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void addMenuItems() {
        // The list is built only while menuItems is null, so repeated calls keep the same eight
        // entries instead of appending copies.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            // Entries appear in insertion order, and each integer code is passed to MenuItem2
            // unchanged.
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_mirror_name), "thumbs/menus/mirror.png", 101));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_draw), "thumbs/menus/menu_draw.png", 15));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menuItems.add(new MenuItem2(activity.getString(R.string.editor_common_reso), "thumbs/menus/menu_reso.png", 3));
        }
    }
}

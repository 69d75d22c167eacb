package com.velsavex.mirrorphotofb;

import com.velsavex.mirrorphotofb.menu.MirrorMenu;
import com.velsavex.photolib.BaseEditorActivity;

public class MirrorEditorActivity extends BaseEditorActivity {

    @Override
    protected void initEditor() {
        // The mirror menu is set as both the editor menu and the general menu.
        editorMenu = menu = new MirrorMenu(this);
    }
}

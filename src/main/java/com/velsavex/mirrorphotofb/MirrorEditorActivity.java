package com.velsavex.mirrorphotofb;

import com.velsavex.mirrorphotofb.menu.MirrorMenu;
import com.velsavex.photolib.AdCollageActivity;

public class MirrorEditorActivity extends AdCollageActivity {

    @Override
    protected void createController() {
        // The mirror menu is set as both the editor module and the controller.
        controller = editorModule = new MirrorMenu(this);
    }
}

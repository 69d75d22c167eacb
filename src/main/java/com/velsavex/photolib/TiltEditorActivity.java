package com.velsavex.photolib;

import app.collage.FrameEditorActivity;
import app.collage.core.ads.AdHelper;

import com.velsavex.photolib.item.DefaultItem;

public class TiltEditorActivity extends FrameEditorActivity {
    private AdHelper adHelper;

    @Override
    protected void initEditor() {
        // The default item is set as both the editor menu and the general menu.
        editorMenu = menu = new DefaultItem(this);
    }

    @Override
    protected void initAds() {
        adHelper = new AdHelper(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        if (adHelper != null) {
            adHelper.release();
            adHelper = null;
        }
        super.onDestroy();
    }

}

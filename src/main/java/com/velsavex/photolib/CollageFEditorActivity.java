package com.velsavex.photolib;

import app.collage.TextEditorActivity;
import app.collage.core.ads.AdHelper;

import com.velsavex.photolib.item.collage.FilterThumbnailItem;

public class CollageFEditorActivity extends TextEditorActivity {
    private AdHelper adHelper;

    @Override
    protected void initEditor() {
        // The filter thumbnail menu is set as both the editor menu and the general menu.
        editorMenu = menu = new FilterThumbnailItem(this);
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

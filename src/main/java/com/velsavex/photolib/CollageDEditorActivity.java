package com.velsavex.photolib;

import app.collage.StickerEditorActivity;
import app.collage.core.ads.AdHelper;

import com.velsavex.photolib.item.collage.EditorThumbnailItem;

public class CollageDEditorActivity extends StickerEditorActivity {
    private AdHelper adHelper;

    @Override
    protected void initEditor() {
        // The thumbnail menu is set as both the editor menu and the general menu.
        editorMenu = menu = new EditorThumbnailItem(this);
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

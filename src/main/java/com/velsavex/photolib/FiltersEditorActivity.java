package com.velsavex.photolib;

import app.collage.EditorVariantActivity;
import app.collage.core.ads.AdHelper;

import com.velsavex.photolib.item.PhotoPreviewItem;

public class FiltersEditorActivity extends EditorVariantActivity {
    private AdHelper adHelper;

    @Override
    protected void initEditor() {
        // The preview item is set as both the editor menu and the general menu.
        editorMenu = menu = new PhotoPreviewItem(this);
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

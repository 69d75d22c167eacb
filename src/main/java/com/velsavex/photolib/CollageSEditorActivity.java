package com.velsavex.photolib;

import app.collage.ShapeEditorActivity;
import app.collage.core.ads.AdHelper;

import com.velsavex.photolib.item.collage.CropThumbnailItem;

public class CollageSEditorActivity extends ShapeEditorActivity {
    private AdHelper adHelper;

    @Override
    protected void initAds() {
        adHelper = new AdHelper(this, R.id.adv_ll);
    }

    @Override
    protected void initEditor() {
        // The crop thumbnail menu is set as both the editor menu and the general menu.
        editorMenu = menu = new CropThumbnailItem(this);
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

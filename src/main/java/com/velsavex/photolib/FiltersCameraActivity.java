package com.velsavex.photolib;

import app.collage.EditorAdapterActivity;
import app.collage.core.ads.AdHelper;

import com.velsavex.photolib.item.GalleryItem;

public class FiltersCameraActivity extends EditorAdapterActivity {
    private AdHelper adHelper;

    @Override
    protected void initEditor() {
        // The gallery item is set as both the gallery menu and the general menu.
        galleryMenu = menu = new GalleryItem(this);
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

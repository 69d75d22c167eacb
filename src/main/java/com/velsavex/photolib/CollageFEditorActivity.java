package com.velsavex.photolib;

import app.collage.TextEditorActivity;
import app.ads.BannerAd;

import com.velsavex.photolib.item.collage.FilterThumbnailItem;

public class CollageFEditorActivity extends TextEditorActivity {
    private BannerAd adHelper;

    @Override
    protected void createController() {
        // The filter thumbnail menu is set as both the editor module and the controller.
        controller = editorModule = new FilterThumbnailItem(this);
    }

    @Override
    protected void setupContentView() {
        adHelper = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }
        super.onDestroy();
    }
}

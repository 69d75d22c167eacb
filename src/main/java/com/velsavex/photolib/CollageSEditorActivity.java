package com.velsavex.photolib;

import app.collage.ShapeEditorActivity;
import app.ads.BannerAd;

import com.velsavex.photolib.item.collage.CropThumbnailItem;

public class CollageSEditorActivity extends ShapeEditorActivity {
    private BannerAd adHelper;

    @Override
    protected void setupContentView() {
        adHelper = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void createController() {
        // The crop thumbnail menu is set as both the editor module and the controller.
        controller = editorModule = new CropThumbnailItem(this);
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

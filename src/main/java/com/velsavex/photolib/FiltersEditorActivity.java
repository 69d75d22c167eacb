/*
 * Builds on EditorVariantActivity with PhotoPreviewItem as the controller and a banner ad in
 * adv_ll. The banner is created in setupContentView, then destroyed and its field cleared in
 * onDestroy before the inherited teardown runs.
 */
package com.velsavex.photolib;

import app.collage.EditorVariantActivity;
import app.ads.BannerAd;

import com.velsavex.photolib.item.PhotoPreviewItem;

public class FiltersEditorActivity extends EditorVariantActivity {
    private BannerAd adHelper;

    @Override
    protected void createController() {
        // The preview item is set as both the editor module and the controller.
        controller = editorModule = new PhotoPreviewItem(this);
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

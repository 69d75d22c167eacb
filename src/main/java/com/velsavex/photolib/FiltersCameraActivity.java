/*
 * Builds on EditorAdapterActivity with GalleryItem as the controller and a banner ad in adv_ll.
 * The banner is created in setupContentView, then destroyed and its field cleared in onDestroy
 * before the base class finishes.
 */
package com.velsavex.photolib;

import app.collage.EditorAdapterActivity;
import app.ads.BannerAd;

import com.velsavex.photolib.item.GalleryItem;

public class FiltersCameraActivity extends EditorAdapterActivity {
    private BannerAd adHelper;

    @Override
    protected void createController() {
        // The gallery item is set as both the camera module and the controller.
        controller = cameraModule = new GalleryItem(this);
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

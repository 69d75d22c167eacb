/*
 * Crop screen with a banner ad created in onSetup and released in onDestroy. getActivityClass maps
 * type 101 to PhotoPreviewActivity and returns null for every other type.
 */
package com.velsavex.photolib;

import app.ads.BannerAd;

public class PhotoCropActivity extends app.collage.PhotoCropActivity {
    private BannerAd adHelper;

    @Override
    protected void onSetup() {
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

    @Override
    protected Class<?> getActivityClass(int type) {
        Class<?> targetActivity;
        switch (type) {
            case 101:
                targetActivity = PhotoPreviewActivity.class;
                break;
            default:
                targetActivity = null;
                break;
        }
        return targetActivity;
    }
}

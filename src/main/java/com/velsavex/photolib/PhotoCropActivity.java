package com.velsavex.photolib;

import app.collage.core.ads.AdHelper;

public class PhotoCropActivity extends app.collage.core.PhotoCropActivity {
    private AdHelper adHelper;

    @Override
    protected void onSetup() {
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

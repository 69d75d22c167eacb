/*
 * Template picker with a banner ad in adv_ll that maps type codes to collage editors: 1 to
 * CollageDEditorActivity, 2 to CollageSEditorActivity, 3 to CollageFEditorActivity, and any other
 * code to null. The banner is created in setupContentView and destroyed in onDestroy.
 */
package com.velsavex.photolib;

import app.ads.BannerAd;

public class TemplateActivity extends app.collage.TemplateActivity {
    private BannerAd adHelper;

    @Override
    protected Class<?> getActivityClass(int type) {
        Class<?> targetClass;
        switch (type) {
            case 1:
                targetClass = CollageDEditorActivity.class;
                break;
            case 2:
                targetClass = CollageSEditorActivity.class;
                break;
            case 3:
                targetClass = CollageFEditorActivity.class;
                break;
            default:
                targetClass = null;
                break;
        }
        return targetClass;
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

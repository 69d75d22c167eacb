package com.velsavex.photolib;

import app.collage.core.ads.AdHelper;

public class TemplateActivity extends app.collage.core.TemplateActivity {
    private AdHelper adHelper;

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
        // This override builds the ad in place of the base content setup.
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

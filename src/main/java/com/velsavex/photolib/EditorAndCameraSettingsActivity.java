package com.velsavex.photolib;

import android.view.ViewGroup;

import app.collage.EditorSettingsActivity;
import app.collage.core.ads.AdBanner;

public class EditorAndCameraSettingsActivity extends EditorSettingsActivity {
    private AdBanner adHelper;

    @Override
    protected void setupExtras() {
        adHelper = new AdBanner(this, (ViewGroup) findViewById(R.id.adv_ll), true);
    }

    @Override
    public void onDestroy() {
        // The banner is released, but the field keeps its reference.
        if (adHelper != null) {
            adHelper.release();
        }
        super.onDestroy();
    }
}

/*
 * Adds a RectAd in the adv_ll container, created in setupExtras and destroyed in onDestroy before
 * the inherited teardown.
 */
package com.velsavex.photolib;

import android.view.ViewGroup;

import app.collage.EditorSettingsActivity;
import app.ads.RectAd;

public class EditorAndCameraSettingsActivity extends EditorSettingsActivity {
    private RectAd adHelper;

    @Override
    protected void setupExtras() {
        adHelper = new RectAd(this, (ViewGroup) findViewById(R.id.adv_ll), true);
    }

    @Override
    public void onDestroy() {
        if (adHelper != null) {
            adHelper.destroy();
        }
        super.onDestroy();
    }
}

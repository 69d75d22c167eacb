/*
 * Preview screen that creates a RectAd once the photo is ready and shows a loaded interstitial on
 * resume. onPhotoReady sets adLoadPending, so the next onResume calls refreshAd once. The
 * inherited needsRefresh flag triggers the same call, and both can fire in a single resume.
 */
package com.velsavex.photolib;

import android.content.Intent;
import android.view.ViewGroup;

import app.collage.PhotoPreviewActivity2;
import app.ads.RectAd;
import app.ads.InterstitialAdManager;
import app.core.util.Logger;

public class PhotoPreviewActivity extends PhotoPreviewActivity2 {
    private RectAd adHelper;
    private boolean adLoadPending;

    @Override
    protected void onPhotoReady() {
        adHelper = new RectAd(this, (ViewGroup) findViewById(R.id.adv_ll), false);
        adLoadPending = true;
    }

    @Override
    protected void onGiftClicked() {
        startActivity(new Intent(this, GiftActivity.class));
    }

    @Override
    public void onDestroy() {
        Logger.debug("PhotoPreviewActivity", "onDestroy()");

        if (findViewById(R.id.adv_ll) != null) {
            ((ViewGroup) findViewById(R.id.adv_ll)).removeAllViews();
        }

        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adLoadPending) {
            adLoadPending = false;
            refreshAd();
        }
        if (needsRefresh) {
            refreshAd();
            needsRefresh = false;
        }
    }

    private void refreshAd() {
        // Shows the interstitial only when the manager exists and reports it loaded; otherwise
        // nothing happens.
        if (InterstitialAdManager.peekInstance() != null && InterstitialAdManager.peekInstance().isLoaded()) {
            InterstitialAdManager.peekInstance().show();
        }
    }

}

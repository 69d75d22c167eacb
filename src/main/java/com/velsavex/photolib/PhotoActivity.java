/*
 * Single-photo viewer that adds a banner ad, opens editors for the current file and, after a
 * reload, briefly shows an ad layer when an interstitial is ready. Both edit actions use request
 * code 1. Each passes the current file's absolute path as its one input and as the output path,
 * with INTENT_DONE_TO_FINISH set to true. onResume consumes the inherited needsReload flag, so the
 * layer appears at most once per reload.
 */
package com.velsavex.photolib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.ads.BannerAd;
import app.ads.InterstitialAdManager;

public class PhotoActivity extends app.collage.PhotoActivity {
    private BannerAd adHelper;

    @Override
    protected void onSetupExtra() {
        adHelper = new BannerAd(this, R.id.adv_ll);
    }

    @Override
    protected void onEditDefault() {
        Class<?> editorClass = null;
        try {
            // The editor class name comes from a string resource; if no such class exists, the
            // stack trace is printed and nothing is started.
            editorClass = Class.forName(getString(R.string.activity_photo_editor));
            Intent intent = new Intent(this, editorClass);
            intent.putExtra("INTENT_PATHS", new String[]{currentFile.getAbsolutePath()});
            intent.putExtra("INTENT_OUT_PATH", currentFile.getAbsolutePath());
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            startActivityForResult(intent, 1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onEditShape() {
        // Unlike onEditDefault, this targets the fixed class AdListActivity.
        Intent intent = new Intent(this, AdListActivity.class);
        intent.putExtra("INTENT_PATHS", new String[]{currentFile.getAbsolutePath()});
        intent.putExtra("INTENT_OUT_PATH", currentFile.getAbsolutePath());
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }
        super.onDestroy();
    }

    /**
     * The ad layer is shown only when an interstitial is ready. AdLayerHideTask runs one second
     * later.
     */
    private void showAdLayer() {
        if (InterstitialAdManager.peekInstance() != null && InterstitialAdManager.peekInstance().isLoaded()) {
            if (findViewById(R.id.ad_layer_rl) != null) {
                findViewById(R.id.ad_layer_rl).setVisibility(View.VISIBLE);
            }
            new Handler().postDelayed(new AdLayerHideTask(this), 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag after showAdLayer keeps later resumes from showing the layer again
        // until needsReload is set anew.
        if (needsReload) {
            showAdLayer();
            needsReload = false;
        }
    }
}

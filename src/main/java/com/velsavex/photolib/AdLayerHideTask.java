/*
 * Runnable that hides a PhotoActivity's ad layer view, if the layout has it, and then shows the
 * interstitial ad if its manager exists.
 */
package com.velsavex.photolib;

import android.view.View;
import app.ads.InterstitialAdManager;

class AdLayerHideTask implements Runnable {
    final PhotoActivity activity;

    AdLayerHideTask(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
            if(activity.findViewById(ViewIds.ad_layer_rl)!=null)
                activity.findViewById(ViewIds.ad_layer_rl).setVisibility(View.GONE);
            if (InterstitialAdManager.peekInstance() != null)
                InterstitialAdManager.peekInstance().show();
    }
}

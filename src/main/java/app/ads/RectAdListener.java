/*
 * Receives NativeAdsManager results for a RectAd. On success it replaces the container's content
 * with a NativeAdScrollView built from the RectAd's manager. It stores the view on the RectAd so
 * destroy can clear it.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.core.util.Logger;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;

/**
 * Native ad listener. On error it falls back to loadAdmob in the same container.
 */
class RectAdListener implements NativeAdsManager.Listener {
    final RectAd rectAd;
    final ViewGroup container;
    final Activity activity;

    RectAdListener(RectAd ad, ViewGroup container, Activity activity) {
        rectAd = ad;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onAdError(AdError adError) {
        Logger.debug("MyRectAd",
                "onAdError() adError:" + (adError != null ? adError.getErrorMessage() : "no message"));
        rectAd.loadAdmob(activity, container);
    }

    @Override
    public void onAdsLoaded() {
        Logger.debug("MyRectAd", "onAdsLoaded() NativeAdScrollView.");
        boolean isLoad = rectAd.adsManager.isLoaded();
        Logger.debug("MyRectAd", "isLoaded:" + isLoad);
        // If the manager reports not loaded or there is no container, whatever the container
        // already shows, such as the promo, stays in place.
        if (isLoad && container != null) {
            container.removeAllViews();
            rectAd.scrollView =
                    new NativeAdScrollView(activity.getApplicationContext(), rectAd.adsManager, 300);
            container.addView(rectAd.scrollView);
        }
    }
}

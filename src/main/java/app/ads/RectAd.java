/*
 * Fills a container with a rectangular ad. The container first gets a promo view that
 * DialogViewFactory renders for a package chosen by AppUtils. Unless the user is premium, an AdMob
 * unified native ad or a NativeAdsManager scroll view then loads to replace it, with AdMob as the
 * fallback when the latter errors. The loaded objects sit in package fields that RectAdListener
 * also writes, and destroy releases them.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.collage.LayoutIds;
import app.collage.StringIds;
import app.core.promo.AppUtils;
import app.core.util.Logger;
import app.ads.nativeads.DialogViewFactory;

import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velsavex.corephoto.support.PreferenceStore;

public class RectAd {
    /**
     * These three fields are filled by this class or RectAdListener, and destroy nulls each one.
     */
    NativeAdsManager adsManager;
    NativeAdScrollView scrollView;
    UnifiedNativeAd nativeAd;

    public RectAd(Activity activity, ViewGroup container, boolean admobOnly) {
        boolean isPremium = PreferenceStore.getDefault().getBoolean("IS_PREMIUM_USER", false);

        Logger.debug("MyRectAd", "MyRectAd() admobOnly:" + admobOnly);
        // Rendered even for premium users, so they keep the promo; an ad replaces it only after a
        // successful load.
        renderAd(activity, container);
        if (!isPremium) {
            // true goes straight to AdLoader. false tries NativeAdsManager first, which falls back
            // to loadAdmob on error.
            if (admobOnly) {
                loadAdmob(activity, container);
            } else {
                loadFacebook(activity, container);
            }
        }
    }

    /**
     * Package-private so RectAdListener can call it as the error fallback with the same activity
     * and container.
     */
    final void loadAdmob(Activity activity, ViewGroup container) {
        Logger.debug("MyRectAd", "loadAdmob() ");
        new AdLoader.Builder(activity, activity.getString(StringIds.native_admob_id))
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    // Stored before inflation so destroy can release the ad even if building its
                    // view fails.
                    nativeAd = unifiedNativeAd;
                    try {
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                                .inflate(LayoutIds.ad_unified, container, false);
                        DialogViewFactory.populateAdView(unifiedNativeAd, adView);
                        // With a null container the ad is still kept in nativeAd, never shown, and
                        // released in destroy.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(adView);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(ex);
                    }
                }).withAdListener(new RectAdLoadListener(this)).build().loadAd(new AdRequest.Builder().build());
    }

    private void loadFacebook(Activity activity, ViewGroup container) {
        adsManager =
                new NativeAdsManager(activity.getApplicationContext(), activity.getString(StringIds.fb_native_result), 5);
        adsManager.setListener(new RectAdListener(this, container, activity));
        adsManager.loadAds();
    }

    private void renderAd(Activity activity, ViewGroup container) {
        if (container != null && activity != null) {
            try {
                container.removeAllViews();
                DialogViewFactory.renderPromo(activity, AppUtils.pickPromoPackage(activity), container);
            } catch (Exception ex) {
                ex.printStackTrace();
                com.crashlytics.android.Crashlytics.logException(ex);
            }
        }
    }

    public void destroy() {
        Logger.debug("MyRectAd", "destroy()");
        if (adsManager != null) {
            // Removing the listener keeps later load callbacks from reaching RectAdListener after
            // destroy.
            adsManager.setListener(null);
            adsManager = null;
        }

        if (scrollView != null) {
            scrollView.removeAllViews();
            scrollView = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}

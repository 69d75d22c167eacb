/*
 * Process-wide pool of native ads. The first getInstance builds a NativeAdsManager on the
 * application context that requests 3 ads and starts loading. getNativeAd hands out the manager's
 * next ad once loaded and starts a reload when the pool runs dry. Callers release each ad through
 * destroyNativeAd. destroyInstance drops the singleton without touching its manager, so the next
 * getInstance builds and loads a new one.
 */
package app.ads.nativeads;

import android.app.Activity;
import android.content.Context;

import app.collage.StringIds;
import app.core.util.Logger;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public class NativeAdManager {
    private static NativeAdManager instance;
    private NativeAdsManager adsManager;

    private NativeAdManager(Context context) {
        Logger.debug("MyNativeAdManager", "MyNativeAdManager()");
        String unitId = context.getString(StringIds.fb_native_gallery);
        adsManager = new NativeAdsManager(context, unitId, 3);
        adsManager.loadAds();
    }

    public static NativeAdManager getInstance(Activity activity) {
        // Creation is synchronized on the class. Later calls return the same object whatever
        // activity is passed.
        synchronized (NativeAdManager.class) {
            if (instance == null) {
                instance = new NativeAdManager(activity.getApplicationContext());
            }
        }
        return instance;
    }

    public static void destroyInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public static void destroyNativeAd(NativeAd ad) {
        Logger.debug("MyNativeAdManager", "destroyNativeAd(): nativeAd==null:" + (ad == null));
        if (ad != null) {
            Logger.debug("MyNativeAdManager",
                    "\tdestroyNativeAd() nativeId:" + ad.getId() + " headline:" + ad.getAdHeadline());
            // Unregistering detaches the ad from any view it was bound to, and clearing the
            // listener stops further callbacks before the ad is destroyed.
            ad.unregisterView();
            ad.setAdListener(null);
            ad.destroy();
        }
    }

    public static NativeAdManager peekInstance() {
        return instance;
    }

    public NativeAd getNativeAd() {
        Logger.debug("MyNativeAdManager", "getNativeA() Starts:" + adsManager.getUniqueNativeAdCount());
        // Stays null unless the manager has loaded and its next ad is non-null and fully loaded.
        NativeAd nativeAd = null;
        if (adsManager.isLoaded()) {
            NativeAd nextAd = adsManager.nextNativeAd();
            // A reload starts when nextNativeAd gives null or the unique count is 0. The ad just
            // taken is still returned if it is loaded.
            if (nextAd == null || adsManager.getUniqueNativeAdCount() == 0) {
                adsManager.loadAds();
            }

            if (nextAd != null && nextAd.isAdLoaded()) {
                Logger.debug("MyNativeAdManager",
                        "\tgetNativeAd(): nativeId:" + nextAd.getId() + " headline:" + nextAd.getAdHeadline());
                nativeAd = nextAd;
            }
        } else {
            Logger.debug("MyNativeAdManager", "\tgetNativeAd(): nativeAdsManager not loaded");
        }

        Logger.debug("MyNativeAdManager", "getNativeA() Ends:" + adsManager.getUniqueNativeAdCount());
        return nativeAd;
    }
}

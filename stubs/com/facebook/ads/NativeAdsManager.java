// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdsManager): no network; a load
// gives placeholder native ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a pool of up to N native ads. loadAds completes on the main looper with N placeholder
 * ads and onAdsLoaded (onAdError when N is not positive or there is no placement id).
 * nextNativeAd hands the ads out in turn, starting over after the last and skipping destroyed
 * ones.
 */
public class NativeAdsManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final int numAdsRequested;
    private final List<NativeAd> ads = new ArrayList<>();
    private Listener listener;
    private int nextIndex;
    private boolean loaded;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.context = context;
        this.placementId = placementId;
        this.numAdsRequested = numAdsRequested;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        handler.post(() -> {
            if (numAdsRequested <= 0 || placementId == null || placementId.isEmpty()) {
                if (listener != null) {
                    listener.onAdError(new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                }
                return;
            }
            for (NativeAd ad : ads) {
                ad.destroy();
            }
            ads.clear();
            for (int i = 0; i < numAdsRequested; i++) {
                NativeAd ad = new NativeAd(context, placementId);
                ad.markLoaded();
                ads.add(ad);
            }
            nextIndex = 0;
            loaded = true;
            if (listener != null) {
                listener.onAdsLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The loaded ads not destroyed yet. */
    public int getUniqueNativeAdCount() {
        int count = 0;
        for (NativeAd ad : ads) {
            if (ad.isAdLoaded()) {
                count++;
            }
        }
        return count;
    }

    /** The next ad not destroyed yet, in turn; null when none is left. */
    public NativeAd nextNativeAd() {
        for (int i = 0; i < ads.size(); i++) {
            NativeAd ad = ads.get(nextIndex % ads.size());
            nextIndex = (nextIndex + 1) % ads.size();
            if (ad.isAdLoaded()) {
                return ad;
            }
        }
        return null;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}

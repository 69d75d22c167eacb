// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd): no network, no
// full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Interstitial. loadAd completes on the main looper (onAdLoaded, or onAdFailedToLoad(1) without a
 * unit id). show() of a loaded ad opens and, the user having nothing to see, closes it at once:
 * onAdOpened then onAdClosed, posted; a shown ad is used up.
 */
public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            // Without a unit id this stub reports failure through the listener; the real
            // InterstitialAd throws IllegalStateException instead.
            if (request == null || adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
                return;
            }
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w("InterstitialAd", "show() called before the ad was loaded");
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "show() placeholder interstitial in " + context.getPackageName());
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}

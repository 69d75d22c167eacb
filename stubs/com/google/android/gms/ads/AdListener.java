// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener).
package com.google.android.gms.ads;

import android.util.Log;

/**
 * Ad event callbacks; subclasses override the events they care about. The defaults only log.
 */
public abstract class AdListener {
    private static final String TAG = "AdListener";

    /**
     * Google Mobile Ads' defaults do nothing.
     */
    public void onAdClosed() {
        Log.v(TAG, "onAdClosed()");
    }

    public void onAdFailedToLoad(int errorCode) {
        Log.v(TAG, "onAdFailedToLoad() errorCode:" + errorCode);
    }

    public void onAdLoaded() {
        Log.v(TAG, "onAdLoaded()");
    }

    public void onAdOpened() {
        Log.v(TAG, "onAdOpened()");
    }
}

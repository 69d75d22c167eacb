// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): no network, no SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mobile Ads entry point. Initialising only logs the application id; the
 * ads of this stand-in load placeholders without it.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        // Only logs; the real call starts the SDK.
        Log.i("MobileAds", "initialize() stand-in, app id:" + appId + " package:"
                + (context != null ? context.getPackageName() : null));
    }
}

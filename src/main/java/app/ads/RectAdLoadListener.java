/*
 * AdMob load listener for RectAd that only logs failures and leaves the container's current
 * content in place.
 */
package app.ads;

import app.core.util.Logger;

import com.google.android.gms.ads.AdListener;

class RectAdLoadListener extends AdListener {
    final RectAd rectAd;

    RectAdLoadListener(RectAd ad) {
        rectAd = ad;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.debug("MyRectAd", "onAdFailedToLoad() errorCode:" + errorCode);
    }
}

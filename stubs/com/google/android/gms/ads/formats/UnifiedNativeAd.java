// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.UnifiedNativeAd): a
// placeholder native ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * The placeholder native ad: headline "Ad", no body text, no video.
 */
public class UnifiedNativeAd {
    private final String adUnitId;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        // Gives the unit id, not the ad's body text.
        return adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /** Releases the ad; the placeholder holds nothing to release. */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}

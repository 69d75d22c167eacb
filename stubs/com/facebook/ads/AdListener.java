// Stand-in for Facebook Audience Network (com.facebook.ads.AdListener).
package com.facebook.ads;

/**
 * Load events of one ad.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}

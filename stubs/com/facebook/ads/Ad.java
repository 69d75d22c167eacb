// Stand-in for Facebook Audience Network (com.facebook.ads.Ad).
package com.facebook.ads;

/**
 * An ad of the network.
 */
public interface Ad {
    String getPlacementId();

    void destroy();
}

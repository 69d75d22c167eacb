// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): carries no targeting.
package com.google.android.gms.ads;

/**
 * An ad request. The stand-in loads need nothing from it but its presence.
 */
public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): carries no targeting.
package com.google.android.gms.ads;

/**
 * An ad request. The stand-in loads need nothing from it but its presence.
 */
public final class AdRequest {
    private final long createdAt;

    private AdRequest(Builder builder) {
        createdAt = builder.createdAt;
    }

    long getCreatedAt() {
        return createdAt;
    }

    public static final class Builder {
        private final long createdAt = System.currentTimeMillis();

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}

// Stand-in for Facebook Audience Network (com.facebook.ads.AdError).
package com.facebook.ads;

/**
 * An ad load error: its message (the code is not kept).
 */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

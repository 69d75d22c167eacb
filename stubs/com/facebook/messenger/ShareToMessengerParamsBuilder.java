// Stand-in for the Facebook Messenger SDK (com.facebook.messenger.ShareToMessengerParamsBuilder).
package com.facebook.messenger;

import android.net.Uri;

/**
 * Builder of ShareToMessengerParams.
 */
public final class ShareToMessengerParamsBuilder {
    private final Uri uri;
    private final String mimeType;

    ShareToMessengerParamsBuilder(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * No URI or MIME type checks here, unlike the Messenger SDK.
     */
    public ShareToMessengerParams build() {
        return new ShareToMessengerParams(this);
    }
}

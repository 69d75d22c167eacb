// Stand-in for the Facebook Messenger SDK (com.facebook.messenger.ShareToMessengerParams).
package com.facebook.messenger;

import android.net.Uri;

/**
 * What goes back to Messenger: a content URI and its MIME type.
 */
public final class ShareToMessengerParams {
    public final Uri uri;
    public final String mimeType;

    ShareToMessengerParams(ShareToMessengerParamsBuilder builder) {
        uri = builder.getUri();
        mimeType = builder.getMimeType();
    }

    public static ShareToMessengerParamsBuilder newBuilder(Uri uri, String mimeType) {
        return new ShareToMessengerParamsBuilder(uri, mimeType);
    }
}

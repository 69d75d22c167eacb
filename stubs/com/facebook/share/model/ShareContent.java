// Stand-in for the Facebook share SDK (com.facebook.share.model.ShareContent).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Content handed to a share dialog: one media URI, its MIME type and an optional text.
 */
public abstract class ShareContent {
    public abstract Uri getMediaUri();

    public abstract String getMimeType();

    public String getText() {
        return null;
    }
}

// Stand-in for the Facebook share SDK (com.facebook.share.widget.ShareDialog): hands the content
// on with an ordinary ACTION_SEND intent instead of the Facebook app's dialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareContent;

/**
 * Share dialog. canShow is true for the content kinds this stand-in can send; show starts
 * ACTION_SEND with the content's URI (read permission granted) and text.
 */
public final class ShareDialog {
    private ShareDialog() {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType != null && ShareContent.class.isAssignableFrom(contentType)
                && contentType != ShareContent.class;
    }

    public static void show(Activity activity, ShareContent content) {
        if (content == null || content.getMediaUri() == null) {
            throw new IllegalArgumentException("Nothing to share");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(content.getMimeType());
        intent.putExtra(Intent.EXTRA_STREAM, content.getMediaUri());
        if (content.getText() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, content.getText());
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}

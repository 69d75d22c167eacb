// Stand-in for the Facebook Messenger SDK (com.facebook.messenger.MessengerUtils): the reply goes
// back as an ordinary activity result.
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

/**
 * Messenger reply flow: finishShareToMessenger sets the picked content (URI and type, read
 * permission granted) as the activity's result and finishes it.
 */
public final class MessengerUtils {
    private MessengerUtils() {
    }

    public static void finishShareToMessenger(Activity activity, ShareToMessengerParams params) {
        Intent result = new Intent();
        result.setDataAndType(params.uri, params.mimeType);
        result.putExtra(Intent.EXTRA_STREAM, params.uri);
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}

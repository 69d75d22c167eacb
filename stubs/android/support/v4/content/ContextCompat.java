// Stand-in for the support library's android.support.v4.content.ContextCompat (support-v4): calls
// the framework's own Context methods.
package android.support.v4.content;

import android.content.Context;

/**
 * Context helpers of the support library, done by the framework Context.
 */
public class ContextCompat {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process. */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkSelfPermission(permission);
    }
}

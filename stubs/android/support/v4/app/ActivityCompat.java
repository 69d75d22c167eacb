// Stand-in for the support library's android.support.v4.app.ActivityCompat (support-v4): calls the
// framework's own runtime-permission methods of Activity.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Activity helpers of the support library, done by the framework Activity.
 */
public class ActivityCompat extends ContextCompat {
    /** Asks for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the API 23 method directly; the support library checks the platform level first
        // and answers older ones itself.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}

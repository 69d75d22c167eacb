// Stand-in for the support library's android.support.v4.view.ViewConfigurationCompat (support-v4):
// calls the framework's own ViewConfiguration.
package android.support.v4.view;

import android.view.ViewConfiguration;

/**
 * ViewConfiguration helpers of the support library, done by the framework ViewConfiguration.
 */
public class ViewConfigurationCompat {
    /** The distance in pixels a touch moves before it is taken as a paging drag. */
    public static int getScaledPagingTouchSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}

// Stand-in for the support library's android.support.v4.view.MenuItemCompat (support-v4): calls
// the framework's own MenuItem methods.
package android.support.v4.view;

import android.view.ActionProvider;
import android.view.MenuItem;

/**
 * MenuItem helpers of the support library, done by the framework MenuItem.
 */
public class MenuItemCompat {
    /** The action provider the menu inflater created for the item, or null. */
    public static ActionProvider getActionProvider(MenuItem item) {
        return item.getActionProvider();
    }
}

// Stand-in for the support library's android.support.v4.app.FragmentActivity (support-v4): an
// Activity whose support fragment manager drives the framework's own android.app.FragmentManager.
package android.support.v4.app;

import android.app.Activity;

/**
 * Base activity for screens that host support fragments. The fragments are carried by framework
 * fragments (see {@link Fragment}), so back presses pop their back stack as the framework does.
 */
public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    /** The manager of the fragments of this activity. */
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            // Backed by the framework manager, unlike the support library's own separate manager.
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}

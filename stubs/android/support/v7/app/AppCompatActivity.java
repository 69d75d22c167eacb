// Stand-in for the support library's android.support.v7.app.AppCompatActivity (appcompat-v7): the
// support action bar is the framework's own action bar, fragments come from the v4 FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

/**
 * Activity with a toolbar action bar. setSupportActionBar hands the Toolbar to the framework's
 * Activity.setActionBar, so the window's theme must have no action bar of its own (as with an
 * AppCompat NoActionBar theme); the menu, title and the home (up) button then live in that Toolbar.
 */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        // This needs Activity.setActionBar from API 21, while the support class also works on
        // older releases.
        setActionBar(toolbar);
        supportActionBar = null;
    }

    /**
     * The action bar of this window (the Toolbar given to setSupportActionBar, or the theme's
     * own bar), or null when there is none.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.frameworkBar != bar) {
            supportActionBar = new ActionBar(bar);
        }
        return supportActionBar;
    }
}

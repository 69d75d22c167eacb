// Stand-in for the support library's android.support.v7.app.ActionBar (appcompat-v7): a view onto
// the framework's android.app.ActionBar of the activity.
package android.support.v7.app;

/**
 * The support action bar as AppCompatActivity.getSupportActionBar returns it; each call goes to the
 * framework bar (for a Toolbar set as action bar, the framework's toolbar action bar).
 */
public class ActionBar {
    final android.app.ActionBar frameworkBar;

    ActionBar(android.app.ActionBar frameworkBar) {
        this.frameworkBar = frameworkBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        frameworkBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        frameworkBar.setDisplayShowTitleEnabled(showTitle);
    }
}

// Stand-in for the support library's android.support.v4.app.FragmentManager (support-v4): a thin
// wrapper over the framework's android.app.FragmentManager.
package android.support.v4.app;

/**
 * Manages the support fragments of an activity or of a parent fragment through the framework
 * fragment manager that holds their carrier fragments.
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /** Pops the top back stack entry; the pop runs when the manager next executes its transactions. */
    public void popBackStack() {
        manager.popBackStack();
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }
}

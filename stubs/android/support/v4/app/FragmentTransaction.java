// Stand-in for the support library's android.support.v4.app.FragmentTransaction (support-v4): a
// thin wrapper over the framework's android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * A set of fragment operations, applied to the carrier fragments of the support fragments.
 */
public class FragmentTransaction {
    /**
     * Fewer operations than the support class: no remove, hide, show or commitAllowingStateLoss.
     */
    final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment.host);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Schedules the transaction; returns the back stack entry id, or a negative number. */
    public int commit() {
        return transaction.commit();
    }
}

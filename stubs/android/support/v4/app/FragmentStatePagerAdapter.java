// Stand-in for the support library's android.support.v4.app.FragmentStatePagerAdapter (support-v4):
// pages are support fragments added to and removed from the pager by the framework FragmentManager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A pager adapter whose pages are fragments. A page that leaves the pager's range is removed and
 * its state kept, so a pager over many pages holds only a few fragments at a time.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    /**
     * Pages are support fragments whose carrier fragments are added and removed in one transaction
     * per pager update, with each removed page's saved state kept by its position.
     */
    private final FragmentManager fragmentManager;
    private android.app.FragmentTransaction curTransaction;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Page states and fragments live only in this object; the support class also writes them out
     * in saveState and reads them back in restoreState, but this stub keeps them only while the
     * adapter lives.
     */
    private final ArrayList<android.app.Fragment.SavedState> savedState = new ArrayList<>();
    private Fragment currentPrimaryItem;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** The fragment of the page at this position. */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (fragments.size() > position) {
            Fragment f = fragments.get(position);
            if (f != null) {
                return f;
            }
        }
        if (curTransaction == null) {
            curTransaction = fragmentManager.manager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        if (savedState.size() > position) {
            android.app.Fragment.SavedState fss = savedState.get(position);
            if (fss != null) {
                fragment.host.setInitialSavedState(fss);
            }
        }
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragment.host.setMenuVisibility(false);
        fragment.host.setUserVisibleHint(false);
        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment.host);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (curTransaction == null) {
            curTransaction = fragmentManager.manager.beginTransaction();
        }
        while (savedState.size() <= position) {
            savedState.add(null);
        }
        savedState.set(position, fragment.isAdded()
                ? fragmentManager.manager.saveFragmentInstanceState(fragment.host) : null);
        if (fragments.size() > position) {
            fragments.set(position, null);
        }
        curTransaction.remove(fragment.host);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.host.setMenuVisibility(false);
                currentPrimaryItem.host.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.host.setMenuVisibility(true);
                fragment.host.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}

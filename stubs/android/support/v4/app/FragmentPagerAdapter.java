// Stand-in for the support library's android.support.v4.app.FragmentPagerAdapter (support-v4):
// pages are support fragments that the framework FragmentManager attaches and detaches.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter whose pages are fragments that stay in the fragment manager once made: a page
 * that leaves the pager's range is only detached (its view destroyed) and is attached again when
 * the pager comes back to it.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private android.app.FragmentTransaction curTransaction;
    private Fragment currentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** The fragment of the page at this position. */
    public abstract Fragment getItem(int position);

    /** A stable id of the page at this position; by default the position itself. */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.manager.beginTransaction();
        }
        String name = "android:switcher:" + container.getId() + ":" + getItemId(position);
        android.app.Fragment existing = fragmentManager.manager.findFragmentByTag(name);
        Fragment fragment;
        if (existing instanceof Fragment.Host) {
            fragment = ((Fragment.Host) existing).fragment;
            curTransaction.attach(existing);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment.host, name);
        }
        if (fragment != currentPrimaryItem) {
            fragment.host.setMenuVisibility(false);
            fragment.host.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.manager.beginTransaction();
        }
        curTransaction.detach(((Fragment) object).host);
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

// Stand-in for the support library's android.support.v4.view.PagerAdapter (support-v4): the
// adapter that supplies the pages of a ViewPager.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a {@link ViewPager}. A page is an object (a view or a fragment) that the
 * adapter adds to the pager in instantiateItem and takes away in destroyItem; the pager asks
 * isViewFromObject which child view shows which page.
 */
public abstract class PagerAdapter {
    /** getItemPosition: the page keeps its position. */
    public static final int POSITION_UNCHANGED = -1;
    /** getItemPosition: the page is gone and is destroyed. */
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    /**
     * The support PagerAdapter also has getPageWidth, saveState and restoreState; this stub has
     * none.
     */
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /** Called before the pager adds or removes pages. */
    public void startUpdate(ViewGroup container) {
        // The base adapter has nothing to prepare.
    }

    /** Adds the page at this position to the container and returns the object that stands for it. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** Removes the page of this object from the container. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** Tells the adapter which page is the current one. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The base adapter does not mark the current page.
    }

    /** Called after the pager has added and removed its pages. */
    public void finishUpdate(ViewGroup container) {
        // The base adapter has nothing to finish.
    }

    /**
     * The new position of a page after the data changed, POSITION_UNCHANGED when it keeps its
     * position, or POSITION_NONE when it is gone.
     */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Tells the pagers that show this adapter that its data changed. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}

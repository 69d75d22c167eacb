/*
 * Keeps the sticker screen's category strip in step with the pager. Whenever a page is selected,
 * its index becomes the current category, which is then highlighted, scrolled into view and saved.
 */
package app.ui.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final StickerFragment fragment;

    PageChangeListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentIndex = position;
        fragment.highlightCurrentCategory();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Links two page indicators. Attached to one, it moves the other indicator to the newly selected
 * position, but only when that position is below the other pager's page count.
 */
package app.collage;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

class IndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {
    final TemplateActivity activity;
    final int pageCount;
    final PageIndicator indicator;

    IndicatorPageListener(TemplateActivity activity, int pageCount, PageIndicator indicator) {
        this.activity = activity;
        this.pageCount = pageCount;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        if (position < pageCount) {
            indicator.setCurrentItem(position);
        }
    }
}

/*
 * Pager listener that moves a page indicator to the selected page, but only for pages below a
 * fixed limit.
 */
package app.collage;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

class PageSelectListener extends ViewPager.SimpleOnPageChangeListener {

  final TemplateActivity owner;
  final int limit;
  final PageIndicator indicator;

  PageSelectListener(TemplateActivity owner, int limit, PageIndicator indicator)
  {
    this.owner = owner;
    this.limit = limit;
    this.indicator = indicator;
  }

  @Override
  public void onPageSelected(int page)
  {
    // Pages at or past the limit leave the indicator unchanged; with limit 3, page 3 is ignored.
    if (page < limit) {
      indicator.setCurrentItem(page);
    }
  }
}

package app.collage;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.c_2;

class PageSelectListener extends ViewPager.j {

  final TemplateActivity owner;
  final int limit;
  final c_2 indicator;

  PageSelectListener(TemplateActivity owner, int limit, c_2 indicator)
  {
    this.owner = owner;
    this.limit = limit;
    this.indicator = indicator;
  }

  @Override
  public void b(int page)
  {
    if (page < limit) {
      indicator.setCurrentItem(page);
    }
  }
}

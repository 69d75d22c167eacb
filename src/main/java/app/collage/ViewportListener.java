/*
 * One-shot layout listener that waits until the pager has been laid out, then passes its measured
 * width and height to the owning activity to build templates.
 */
package app.collage;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import app.core.util.Logger;

class ViewportListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final TemplateActivity owner;
  final ViewPager pager;

  ViewportListener(TemplateActivity owner, ViewPager pager)
  {
    this.owner = owner;
    this.pager = pager;
  }

  @Override
  public void onGlobalLayout()
  {
    // Removing itself first stops this from running on every later layout pass; the older removal
    // method is needed below API 16.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    } else {
      pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
    // Size is read here because before the first layout pass the pager's width and height are
    // still 0.
    int vpWidth = pager.getWidth();
    int vpHeight = pager.getHeight();
    Logger.debug("TemplateActivity", "vpWidth:" + vpWidth + " vpHeight:" + vpHeight);
    owner.initTemplates(vpWidth, vpHeight);
  }
}

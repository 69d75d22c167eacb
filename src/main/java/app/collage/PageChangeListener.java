/*
 * Keeps a PhotoActivity's position and current file in step with the ViewPager's selected page,
 * and attaches the share intent to the newly shown file when share provider, share intent and file
 * are all present.
 */
package app.collage;

import android.support.v4.view.ViewPager;

import app.core.util.Logger;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoActivity activity;

    PageChangeListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Logger.debug("PhotoActivity", "onPageSelected() position:" + position);
        activity.position = position;
        // A position past the end of photoFiles keeps the previous currentFile.
        if(position < activity.photoFiles.size()) {
            activity.currentFile = activity.photoFiles.get(position);
        }
        if (activity.shareProvider != null && activity.shareIntent != null && activity.currentFile != null)
            activity.attachShareIntent(activity.shareIntent, activity.currentFile);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

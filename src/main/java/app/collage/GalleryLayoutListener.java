/*
 * One-time global layout listener that works out a gallery cell width after the grid is laid out
 * and passes it to the activity.
 */
package app.collage;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import app.core.util.Logger;

class GalleryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GalleryActivity2 activity;

    GalleryLayoutListener(final GalleryActivity2 activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        int spaceSize = activity.getResources().getDimensionPixelOffset(DimenIds.gallery_item_space_size);
        // Two columns with one space between them: for a 1080 px grid and a 16 px space, width is
        // (1080 - 16) / 2 = 532.
        int width = (activity.photoGrid.getWidth() - spaceSize) / 2;
        // Removes itself so later layouts do not call it again; the removal method was renamed at
        // API 16, so the call depends on the version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.photoGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.photoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        Logger.debug("GalleryActivity", "onGlobalLayout");

        activity.onGridWidthKnown(width);
    }
}

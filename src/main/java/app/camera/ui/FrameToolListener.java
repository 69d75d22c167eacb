package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, opens the frame list (mode 2) with the current frame highlighted.
 */
class FrameToolListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    FrameToolListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.items = page.assetFilters;
        page.selectedIndex = page.items.indexOf(page.currentStyle);
        page.onModeChanged(2);
    }
}

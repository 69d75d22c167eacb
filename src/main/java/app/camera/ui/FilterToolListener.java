package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, opens the filter list (mode 1) with the current filter highlighted.
 */
class FilterToolListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    FilterToolListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.items = page.filters;
        page.selectedIndex = page.items.indexOf(page.currentFilter);
        page.onModeChanged(1);
    }
}

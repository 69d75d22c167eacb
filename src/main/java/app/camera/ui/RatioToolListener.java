package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, opens the ratio list (mode 3) with the current ratio highlighted.
 */
class RatioToolListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    RatioToolListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // The list is page.effects and must be non-null. A current effect missing from it leaves
        // selectedIndex at -1.
        page.items = page.effects;
        page.selectedIndex = page.items.indexOf(page.currentEffect);
        page.onModeChanged(3);
    }
}

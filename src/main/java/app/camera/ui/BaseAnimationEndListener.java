/*
 * Animator listener that calls onOpenSettings on the helper it was built with once the animation
 * ends.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BaseAnimationEndListener extends AnimatorListenerAdapter
{
    final BaseUIHelper page;

    BaseAnimationEndListener(BaseUIHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.onOpenSettings();
    }
}

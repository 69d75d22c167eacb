package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, launches the crop editor on its editor helper.
 */
class TimerAnimationListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    TimerAnimationListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.launchCropEditor();
    }
}

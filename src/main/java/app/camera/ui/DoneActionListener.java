package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, saves the edited image.
 */
class DoneActionListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    DoneActionListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.saveImage(true);
    }
}

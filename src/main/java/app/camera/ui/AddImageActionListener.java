package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, opens the single photo picker; its result (1002) replaces the image.
 */
class AddImageActionListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    AddImageActionListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.launchSinglePicker(1002);
    }
}

package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, launches the crop editor on its editor helper.
 */
class CropAnimationListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    CropAnimationListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.launchCropEditor();
    }
}

/*
 * Calls applyRandomSettings on its MainEditorHelper when the animation ends, so the random change
 * follows the animation.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RandomizeAnimationListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    RandomizeAnimationListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.applyRandomSettings();
    }
}

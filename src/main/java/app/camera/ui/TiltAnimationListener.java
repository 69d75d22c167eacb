/*
 * Calls launchTiltEditor on the stored MainEditorHelper when the animation ends, so the tilt
 * editor opens after the animation.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TiltAnimationListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    TiltAnimationListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.launchTiltEditor();
    }
}

package c.b.a.d.c.collage.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Dispatches action 1005 once the dismiss animation ends.
 */
class DismissListener extends AnimatorListenerAdapter {
    final BackgroundBlurPart controller;

    DismissListener(BackgroundBlurPart controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.helper.launchSinglePicker(1005);
    }
}

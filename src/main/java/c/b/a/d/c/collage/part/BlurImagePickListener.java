/*
 * Once the menu animation ends, asks the helper to launch the single-photo picker with request
 * code 1005, the same code BgOpsListener uses.
 */
package c.b.a.d.c.collage.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BlurImagePickListener extends AnimatorListenerAdapter {
    final BackgroundBlurPart controller;

    BlurImagePickListener(BackgroundBlurPart controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.helper.launchSinglePicker(1005);
    }
}

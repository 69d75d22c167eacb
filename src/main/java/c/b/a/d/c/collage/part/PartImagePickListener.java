/*
 * Launches the single-photo picker with request code 1002 once the menu animation ends;
 * ImagePartHelper uses it for both the gallery and change entries.
 */
package c.b.a.d.c.collage.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PartImagePickListener extends AnimatorListenerAdapter {
    final ImagePartHelper controller;

    PartImagePickListener(ImagePartHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.helper.launchSinglePicker(1002);
    }
}

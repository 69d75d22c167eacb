/*
 * Calls PartHelper.openCamera once the menu animation ends, so the camera launch waits until the
 * menu has finished moving.
 */
package c.b.a.d.c.collage.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CameraListener extends AnimatorListenerAdapter {
    final PartHelper controller;

    CameraListener(PartHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.openCamera();
    }
}

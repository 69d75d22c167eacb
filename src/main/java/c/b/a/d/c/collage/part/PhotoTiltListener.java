/*
 * After the menu animation ends, opens the tilt screen through PartHelper.openPhotoTilt, but only
 * if a part is still selected at that moment.
 */
package c.b.a.d.c.collage.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PhotoTiltListener extends AnimatorListenerAdapter {
    final PartHelper controller;

    PhotoTiltListener(PartHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.controller.selectedOverlay != null) {
            this.controller.openPhotoTilt();
        }
    }
}

/*
 * Shows the color picker for menu id 206 after the menu animation, preselecting the color index
 * that ImagePartHelper read from the part before starting the animation.
 */
package c.b.a.d.c.collage.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ColorPickListener extends AnimatorListenerAdapter {
    final ImagePartHelper controller;
    final int colorIndex;

    ColorPickListener(ImagePartHelper controller, int colorIndex) {
        this.controller = controller;
        this.colorIndex = colorIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.controller.showColorPicker(206, this.colorIndex);
    }
}

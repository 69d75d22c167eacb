/*
 * Opens the color picker for menu id 510 once the menu animation ends, preselecting the color
 * index the selected BlurOverlay already has.
 */
package c.b.a.d.c.collage.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.photo.core.gl.overlay.blur.BlurOverlay;

class ColorMenuEndListener extends AnimatorListenerAdapter {
    final BlurMenuController controller;

    ColorMenuEndListener(BlurMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int index = ((BlurOverlay) this.controller.selectedOverlay).getColorIndex();
        this.controller.showColorPicker(510, index);
    }
}

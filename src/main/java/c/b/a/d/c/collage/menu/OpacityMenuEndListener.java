/*
 * Once the menu animation ends, shows the opacity seek bar for menu id 511 with a maximum of 5. It
 * starts at the overlay's opacity times 5, matching the divide in
 * BlurMenuController.onProgressChanged, so 0.4 shows as 2.0.
 */
package c.b.a.d.c.collage.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;
import com.photo.core.gl.overlay.blur.BlurOverlay;

class OpacityMenuEndListener extends AnimatorListenerAdapter {
    final BlurMenuController controller;

    OpacityMenuEndListener(BlurMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        float opacity = ((BlurOverlay) this.controller.selectedOverlay).getOpacity();
        this.controller.showSeekBar(511, StringIds.editor_common_opacity, opacity * 5.0f, 5.0f);
    }
}

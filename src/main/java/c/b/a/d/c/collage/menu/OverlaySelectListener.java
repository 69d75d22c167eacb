/*
 * When the menu animation ends, opens the effect list under id 512, the id that
 * BlurMenuController.onSubItemClick checks, with the overlay's current effect highlighted.
 */
package c.b.a.d.c.collage.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.core.pipview.operation.Operation;
import com.photo.core.gl.overlay.blur.BlurOverlay;

class OverlaySelectListener extends AnimatorListenerAdapter {
    final BlurMenuController controller;

    OverlaySelectListener(BlurMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.controller.selectedOverlay != null) {
            Operation operation = ((BlurOverlay) this.controller.selectedOverlay).getSelectedOperation();
            // With no effect chosen yet, the first entry is highlighted, so effectItems must not
            // be empty here; an operation that is not in the list gives index -1.
            if (operation == null) {
                operation = this.controller.effectItems.get(0);
            }
            this.controller.setSelectedIndex(this.controller.effectItems.indexOf(operation));
            this.controller.showSubItems(512, this.controller.effectItems);
        }
    }
}

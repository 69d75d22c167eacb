/*
 * Once the menu animation ends, opens the effect list under id 204, the id that
 * PartHelper.onSubItemClick checks, with the part's current effect highlighted.
 */
package c.b.a.d.c.collage.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.core.pipview.operation.Operation;
import com.photo.core.gl.overlay.part.PhotoOverlay;

class SelectedOverlayListener extends AnimatorListenerAdapter {
    final PartHelper controller;

    SelectedOverlayListener(PartHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.controller.selectedOverlay != null) {
            Operation operation = ((PhotoOverlay) this.controller.selectedOverlay).getSelectedOperation();
            // A part with no effect yet highlights the first entry, so effectItems must not be
            // empty here; an operation missing from the list gives index -1.
            if (operation == null) {
                operation = this.controller.effectItems.get(0);
            }
            this.controller.setSelectedIndex(this.controller.effectItems.indexOf(operation));
            this.controller.showSubItems(204, this.controller.effectItems);
        }
    }
}

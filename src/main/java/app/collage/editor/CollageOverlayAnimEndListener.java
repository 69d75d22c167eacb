/*
 * Starts the collage editor's multi-photo picker once its animation ends, passing the empty-cell
 * count captured when the add button was pressed.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CollageOverlayAnimEndListener extends AnimatorListenerAdapter {
    final CollageEditorHelper helper;
    final int slotCount;

    CollageOverlayAnimEndListener(CollageEditorHelper helper, int slotCount) {
        this.helper = helper;
        this.slotCount = slotCount;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.launchMultiPhotoPicker(slotCount);
    }
}

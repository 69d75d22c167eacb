/*
 * When a slide animation ends, points the helper's item list at its operations, selects the
 * current one and switches the helper to mode 101.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BlenderCameraSlideEndListener extends AnimatorListenerAdapter {
    final BlenderCameraHelper helper;

    BlenderCameraSlideEndListener(BlenderCameraHelper blenderCameraHelper) {
        this.helper = blenderCameraHelper;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Yields -1 when currentOperation is not in operations.
        helper.selectedIndex = helper.operations.indexOf(helper.currentOperation);
        helper.items = helper.operations;
        helper.onModeChanged(101);
    }
}

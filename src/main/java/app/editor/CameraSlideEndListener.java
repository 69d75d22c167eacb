/*
 * Opens a HalfEffectEditor's operation grid in mode 101 when its slide animation ends.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CameraSlideEndListener extends AnimatorListenerAdapter {

    final HalfEffectEditor helper;

    CameraSlideEndListener(HalfEffectEditor cameraHalfEffectEditor) {
        helper = cameraHalfEffectEditor;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The index of the current operation, or -1 when it is not in the list, marks the
        // selection; items and index are both set before the mode switch.
        helper.selectedIndex = helper.operations.indexOf(helper.currentOperation);
        helper.items = helper.operations;
        helper.onModeChanged(101);
    }
}

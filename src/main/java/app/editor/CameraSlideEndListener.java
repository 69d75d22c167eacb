package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Highlights currentOperation in the operations list, then opens tool 101.
 */
class CameraSlideEndListener extends AnimatorListenerAdapter {

    final HalfEffectEditor helper;

    CameraSlideEndListener(HalfEffectEditor cameraHalfEffectEditor) {
        helper = cameraHalfEffectEditor;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        HalfEffectEditor halfEffectEditor = helper;
        // indexOf gives -1 when currentOperation is not in the list.
        halfEffectEditor.selectedIndex = halfEffectEditor.operations.indexOf(helper.currentOperation);
        HalfEffectEditor halfEffectEditor2 = helper;
        halfEffectEditor2.items = halfEffectEditor2.operations;
        helper.onModeChanged(101);
    }
}

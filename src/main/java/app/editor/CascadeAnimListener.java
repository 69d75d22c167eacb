package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;
import app.core.pipview.CascadeOperation;

class CascadeAnimListener extends AnimatorListenerAdapter {
    final CascadeEditor editor;

    CascadeAnimListener(CascadeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int cascadeCount = ((CascadeOperation) editor.preview).getCascadeCount();
        // Maps the count back to the 0 to 1 slider scale, the inverse of onSliderChanged. For
        // example, 5 cascades gives 0.4.
        editor.showSlider(4, StringIds.editor_common_value, (cascadeCount - 1) * 1.0f / 10);
    }
}

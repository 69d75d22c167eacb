/*
 * When the split animation ends, opens slider 1001 starting at the preview's current split value,
 * which BlendEditor.onSliderChanged then moves.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;

class SplitAnimListener extends AnimatorListenerAdapter {
    final BlendEditor editor;

    SplitAnimListener(BlendEditor blendEditor) {
        editor = blendEditor;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        editor.showSlider(1001, StringIds.editor_common_value, editor.preview.getSplitV());
    }
}

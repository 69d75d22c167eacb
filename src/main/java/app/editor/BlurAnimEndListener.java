package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;
import app.core.pipview.base.BlurEditorView;

/**
 * When the animation ends, opens the blur tool (id 4) at the preview's current blur value.
 */
class BlurAnimEndListener extends AnimatorListenerAdapter {

    final BlenderEditorHelper helper;

    BlurAnimEndListener(BlenderEditorHelper blenderEditorHelper) {
        helper = blenderEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Doubled because onSliderChanged halves the value it stores; a stored blur of 0.25 is shown
        // as 0.5.
        float ratio = ((BlurEditorView) helper.preview).getBlurV() * 2.0F;
        helper.showSlider(4, StringIds.editor_blur, ratio);
    }
}

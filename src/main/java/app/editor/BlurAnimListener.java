package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;
import app.core.pipview.PipEditorView;

/**
 * When the animation ends, opens the slider of tool 4 with the blur radius as the starting value.
 */
class BlurAnimListener extends AnimatorListenerAdapter {
    final EditorMenuPage page;

    BlurAnimListener(EditorMenuPage page) {
        this.page = page;
    }

    public void onAnimationEnd(Animator animation) {
        // The radius is divided by 50, so a radius of 25 gives 0.5 and a radius of 50 gives 1.0.
        // The preview must be a PipEditorView.
        this.page.showSlider(4, StringIds.editor_common_value, ((PipEditorView) this.page.preview).getBlurRadius() / 50.0f);
    }
}

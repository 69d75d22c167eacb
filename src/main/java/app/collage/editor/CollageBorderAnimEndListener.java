package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.core.pipview.CollageEditorView;

/**
 * Opens the border sliders with the view values scaled to slider units: width times 20, radius
 * times 5.
 */
class CollageBorderAnimEndListener extends AnimatorListenerAdapter {
    final CollageEditorHelper helper;
    CollageBorderAnimEndListener(CollageEditorHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Example: a border width of 0.5 shows as 10 and a radius of 2 as 10; onSliderChanged and
        // onBorderRadiusChanged divide by the same factors.
        helper.adjustBorder(102, ((CollageEditorView) helper.preview).getBorderWidth() * 20, ((CollageEditorView) helper.preview).getBorderRadius() * 5);
    }
}

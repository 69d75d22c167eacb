/*
 * Opens the panel's value picker once an animation ends, passing the brush size plus four, the
 * brush size and the maximum brush size.
 */
package app.editor.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BrushSizeAnimEndListener extends AnimatorListenerAdapter {
    final MainHelper panel;

    BrushSizeAnimEndListener(MainHelper panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.showValuePicker(panel, panel.brushSize + 4, panel.brushSize, panel.maxBrushSize);
    }
}

/*
 * Opens the color picker once the menu animation ends, starting from the panel's current
 * background color, with 0 passed as the type.
 */
package app.editor.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PatternColorAnimEndListener extends AnimatorListenerAdapter {
    final PatternPanel panel;

    PatternColorAnimEndListener(PatternPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.showColorPicker(0, panel.color);
    }
}

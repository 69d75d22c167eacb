/*
 * Once the menu animation ends, pushes the current brush to the drawing view, then opens the color
 * picker under type 501 with the pen color preselected.
 */
package app.editor.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DrawColorAnimEndListener extends AnimatorListenerAdapter {
    final DrawingPanel panel;

    DrawColorAnimEndListener(DrawingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.refreshDrawView();
        panel.showColorPicker(501, panel.penColor);
    }
}

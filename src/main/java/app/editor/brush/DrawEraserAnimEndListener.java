/*
 * After the menu animation, switches the drawing panel to eraser and opens its seek bar under type
 * 504.
 */
package app.editor.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;

class DrawEraserAnimEndListener extends AnimatorListenerAdapter {
    final DrawingPanel panel;

    DrawEraserAnimEndListener(DrawingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Eraser mode is set before the refresh so the drawing view gets eraserSize; the bar sits
        // at eraserSize / 60, so 30 gives 0.5.
        panel.mode = 3;
        panel.refreshDrawView();
        panel.showSeekBar(504, StringIds.editor_common_eraser, panel.eraserSize * 1.0f / 60);
    }
}

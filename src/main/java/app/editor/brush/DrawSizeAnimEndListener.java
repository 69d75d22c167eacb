/*
 * After the menu animation, refreshes the brush and opens the pen size seek bar under type 503,
 * placed at penSize / 60, so 30 gives 0.5.
 */
package app.editor.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;

class DrawSizeAnimEndListener extends AnimatorListenerAdapter {
    final DrawingPanel panel;

    DrawSizeAnimEndListener(DrawingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.refreshDrawView();
        panel.showSeekBar(503, StringIds.editor_action_size, panel.penSize * 1.0f / 60);
    }
}

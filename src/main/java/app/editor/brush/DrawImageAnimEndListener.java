/*
 * Once the menu animation ends, refreshes the brush and opens the icon stamp list under type 505,
 * which DrawingPanel.onSubItemClick requires.
 */
package app.editor.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DrawImageAnimEndListener extends AnimatorListenerAdapter {
    final DrawingPanel panel;

    DrawImageAnimEndListener(DrawingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.refreshDrawView();
        panel.showSubItems(505, panel.icons);
    }
}

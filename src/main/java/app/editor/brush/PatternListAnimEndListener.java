/*
 * When the menu animation finishes, shows the panel's default pattern list as the sub list, tagged
 * with type 501.
 */
package app.editor.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PatternListAnimEndListener extends AnimatorListenerAdapter {
    final PatternPanel panel;

    PatternListAnimEndListener(PatternPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.showSubItems(501, panel.patternList);
    }
}

/*
 * Opens the sub list for one pattern menu entry once the animation ends; the entry's id both tags
 * the list and picks the asset folder loaded through the panel's cache.
 */
package app.editor.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.core.pipview.operation.menu.DrawMenuItem;

class PatternItemAnimEndListener extends AnimatorListenerAdapter {
    final PatternPanel panel;
    final DrawMenuItem item;

    PatternItemAnimEndListener(PatternPanel panel, DrawMenuItem item){
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.showSubItems(item.getId(), panel.loadPatterns(item.getId()));
    }
}

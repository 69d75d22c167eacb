/*
 * When the animation ends, shows the editor's filter list, selects the current filter's position
 * in it (-1 if absent) and switches to mode 1.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BaseEffectAnimListener extends AnimatorListenerAdapter {
    final BaseEditor editor;

    BaseEffectAnimListener(BaseEditor editor) {
        this.editor = editor;
    }

    public void onAnimationEnd(Animator animation) {
        this.editor.items = this.editor.filters;
        this.editor.selectedIndex = this.editor.filters.indexOf(this.editor.currentFilter);
        this.editor.onModeChanged(1);
    }
}

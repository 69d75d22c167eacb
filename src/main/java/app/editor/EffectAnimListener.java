/*
 * When the animation ends, shows the page's filter list and selects the background or foreground
 * operation, depending on which side is selected. It then logs that index and switches to mode 1.
 * indexOf gives -1 when the chosen operation is not among the filters.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.core.util.Logger;

class EffectAnimListener extends AnimatorListenerAdapter {
    final EditorMenuPage page;

    EffectAnimListener(EditorMenuPage page) {
        this.page = page;
    }

    public void onAnimationEnd(Animator animation) {
        this.page.items = this.page.filters;
        if (this.page.backgroundSelected) {
            this.page.selectedIndex = this.page.filters.indexOf(this.page.bgOperation);
        } else {
            this.page.selectedIndex = this.page.filters.indexOf(this.page.fgOperation);
        }
        Logger.debug("BaseEditorHelper", "curOpIndex:" + this.page.selectedIndex);
        this.page.onModeChanged(1);
    }
}

/*
 * When the animation ends, shows the page's templates, selects the current template's position (-1
 * if absent) and switches to mode 101.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TemplateAnimListener extends AnimatorListenerAdapter {
    final EditorMenuPage page;

    TemplateAnimListener(EditorMenuPage page) {
        this.page = page;
    }

    public void onAnimationEnd(Animator animation) {
        this.page.items = this.page.templates;
        this.page.selectedIndex = this.page.templates.indexOf(this.page.template);
        this.page.onModeChanged(101);
    }
}

/*
 * When the animation ends, shows the editor's operations, selects the current operation's position
 * (-1 if absent) and switches to mode 101.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BaseMirrorAnimListener extends AnimatorListenerAdapter {
    final BaseEditor editor;

    BaseMirrorAnimListener(BaseEditor editor) {
        this.editor = editor;
    }

    public void onAnimationEnd(Animator animation) {
        this.editor.items = this.editor.operations;
        this.editor.selectedIndex = this.editor.operations.indexOf(this.editor.currentOperation);
        this.editor.onModeChanged(101);
    }
}

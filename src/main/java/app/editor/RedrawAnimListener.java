package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Requests redraw 1002 after the animation ends, so the redraw does not run while it is still
 * playing.
 */
class RedrawAnimListener extends AnimatorListenerAdapter {
    final EditorMenuPage page;

    RedrawAnimListener(EditorMenuPage page) {
        this.page = page;
    }

    public void onAnimationEnd(Animator animation) {
        this.page.launchSinglePicker(1002);
    }
}

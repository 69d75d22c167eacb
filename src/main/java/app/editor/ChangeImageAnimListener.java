package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Opens the single photo picker (request 1002) after the animation ends, so it does not open
 * while the animation is still playing.
 */
class ChangeImageAnimListener extends AnimatorListenerAdapter {
    final EditorMenuPage page;

    ChangeImageAnimListener(EditorMenuPage page) {
        this.page = page;
    }

    /**
     * Every end of this animation launches the picker again, once per run.
     */
    public void onAnimationEnd(Animator animation) {
        this.page.launchSinglePicker(1002);
    }
}

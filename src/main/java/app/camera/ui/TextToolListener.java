package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, opens the text editor for a new text.
 */
class TextToolListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    TextToolListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Always passes null, so this path never edits an existing text.
        page.showTextEditor(null);
    }
}

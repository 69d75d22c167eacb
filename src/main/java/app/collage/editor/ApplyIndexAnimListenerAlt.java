package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the animation ends and applies the stored index through StickerEditorHelper.
 */
class ApplyIndexAnimListenerAlt extends AnimatorListenerAdapter {

    final StickerEditorHelper editor;
    final int index;

    ApplyIndexAnimListenerAlt(StickerEditorHelper editor, int index) {
        this.editor = editor;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        editor.launchMultiPhotoPicker(index);
    }
}

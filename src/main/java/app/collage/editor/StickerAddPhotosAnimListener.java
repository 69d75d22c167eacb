package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the add animation ends and opens the picker for the sticker editor's empty slots.
 */
class StickerAddPhotosAnimListener extends AnimatorListenerAdapter {

    final StickerEditorHelper editor;
    final int slotCount;

    StickerAddPhotosAnimListener(StickerEditorHelper editor, int slotCount) {
        this.editor = editor;
        this.slotCount = slotCount;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The slot count was captured at construction and is not read again from the editor when
        // the animation ends.
        editor.launchMultiPhotoPicker(slotCount);
    }
}

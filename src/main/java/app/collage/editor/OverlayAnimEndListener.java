/*
 * Starts the sticker editor's multi-photo picker once the add tool's animation ends, passing the
 * empty slot count captured at click time.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class OverlayAnimEndListener extends AnimatorListenerAdapter {
    final StickerEditorHelper helper;
    final int slotCount;

    OverlayAnimEndListener(StickerEditorHelper helper, int slotCount) {
        this.helper = helper;
        this.slotCount = slotCount;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.launchMultiPhotoPicker(slotCount);
    }
}

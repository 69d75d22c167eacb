/*
 * Shows color row 6, seeded with the sticker editor's current border color, once the border tool's
 * animation ends.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ColorAnimEndListener extends AnimatorListenerAdapter {
    final StickerEditorHelper helper;
    ColorAnimEndListener(StickerEditorHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.showColorRow(6, helper.borderColor);
    }
}

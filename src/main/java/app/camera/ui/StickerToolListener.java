/*
 * Defers showStickerPicker on its MainEditorHelper until the animation ends. The adapter leaves
 * the other animator callbacks as no-ops.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the animation ends, opens the sticker picker.
 */
class StickerToolListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    StickerToolListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.showStickerPicker();
    }
}

package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;

/**
 * When the animation ends, opens the blur slider (mode 4) at the preview's current split value.
 */
class BlurToolListener extends AnimatorListenerAdapter
{
    final MainEditorHelper page;

    BlurToolListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        page.showSlider(4, StringIds.editor_blur, page.preview.getSplitV());
    }
}

package app.camera.ui;

import android.view.ViewTreeObserver;

/**
 * Reads the handle size once the rotate handle is laid out, parks both handles off screen until
 * an overlay is selected, and removes itself.
 */
class HandleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MainEditorHelper page;

    HandleLayoutListener(MainEditorHelper page)
    {
        this.page = page;
    }

    @Override
    public void onGlobalLayout()
    {
        page.rotateHandle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        page.handleSize = page.rotateHandle.getWidth();
        page.rotateHandle.setX(-3000);
        page.removeHandle.setX(-3000);
    }
}

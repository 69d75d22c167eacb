/*
 * This runs once after the first global layout. It makes all four resize handles visible but parks
 * them at x -3000, so none shows until a cell is selected, and then it unregisters itself.
 */
package app.collage.editor;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class ResizeHandlesLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final CollageEditor editor;

	ResizeHandlesLayoutListener(CollageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onGlobalLayout() {
		editor.resizeHandles[0].setVisibility(View.VISIBLE);
		editor.resizeHandles[1].setVisibility(View.VISIBLE);
		editor.resizeHandles[2].setVisibility(View.VISIBLE);
		editor.resizeHandles[3].setVisibility(View.VISIBLE);

		editor.resizeHandles[0].setX(-3000);
		editor.resizeHandles[1].setX(-3000);
		editor.resizeHandles[2].setX(-3000);
		editor.resizeHandles[3].setX(-3000);

		// JELLY_BEAN added removeOnGlobalLayoutListener, while older versions only offer
		// removeGlobalOnLayoutListener. Removing the listener stops later layouts from hiding
		// handles that are already in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			editor.resizeHandles[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			editor.resizeHandles[0].getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}

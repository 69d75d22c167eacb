/*
 * One-shot layout listener that makes squareView square by setting its height to its measured
 * width.
 */
package app.camera.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final CameraUIHelper page;
	SquareLayoutListener(CameraUIHelper page) { this.page = page; }

	@Override
	public void onGlobalLayout() {
		// Removed first, so the layout that setLayoutParams triggers does not run this again.
		page.squareView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		ViewGroup.LayoutParams lp = page.squareView.getLayoutParams();
		lp.height = page.squareView.getWidth();
		page.squareView.setLayoutParams(lp);
	}
}

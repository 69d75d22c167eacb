/*
 * At animation end, it shows the asset filter list, selects the current style's index there (-1 if
 * absent), and switches to mode 2.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FrameTabListener extends AnimatorListenerAdapter {
	final CameraPage page;
	FrameTabListener(CameraPage page) { this.page = page; }

	@Override
	public void onAnimationEnd(Animator animation) {
		page.items = page.assetFilters;
		page.selectedIndex = page.items.indexOf(page.currentStyle);
		page.onModeChanged(2);
	}
}

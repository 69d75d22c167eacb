/*
 * When its animation ends, it puts the filter list in the page's items, selects the current
 * filter's index there (-1 if absent), and switches to mode 1.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EffectTabListener extends AnimatorListenerAdapter {
	final CameraPage page;
	EffectTabListener(CameraPage page) { this.page = page; }

	@Override
	public void onAnimationEnd(Animator animation) {
		page.items = page.filters;
		page.selectedIndex = page.items.indexOf(page.currentFilter);
		page.onModeChanged(1);
	}
}

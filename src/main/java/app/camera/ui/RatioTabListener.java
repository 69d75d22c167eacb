/*
 * At animation end, it shows the effects list, selects the current effect's index there (-1 if
 * absent), and switches to mode 3.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RatioTabListener extends AnimatorListenerAdapter {
	final CameraUIHelper page;

	RatioTabListener(CameraUIHelper page) { this.page = page; }

	@Override
	public void onAnimationEnd(Animator animation) {
		page.items = page.effects;
		page.selectedIndex = page.items.indexOf(page.currentEffect);
		page.onModeChanged(3);
	}
}

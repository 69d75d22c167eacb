/*
 * Animation end listener that sets the page's panelAnimator back to null, so the finished animator
 * is no longer held.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearAnimatorListener extends AnimatorListenerAdapter {
	final CameraUIHelper page;
	ClearAnimatorListener(CameraUIHelper page) { this.page = page; }

	@Override
	public void onAnimationEnd(Animator animation) {
		page.panelAnimator = null;
	}
}

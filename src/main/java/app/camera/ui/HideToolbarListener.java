/*
 * When the hide animation ends, it makes the toolbar invisible, and the bottom bar too when one
 * exists, then clears panelAnimator. Invisible, not gone, so both bars keep their layout space.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideToolbarListener extends AnimatorListenerAdapter {
	final CameraUIHelper page;
	HideToolbarListener(CameraUIHelper page) { this.page = page; }

	@Override
	public void onAnimationEnd(Animator animation) {
		page.toolbar.setVisibility(View.INVISIBLE);
		if (page.bottomBar != null) {
			page.bottomBar.setVisibility(View.INVISIBLE);
		}
		page.panelAnimator = null;
	}
}

/*
 * At animation end, it selects the saved timer option index from preferences (0 when unset), shows
 * the timer options list and switches the page to mode 22.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.support.PreferenceStore;

class TimerModeListener extends AnimatorListenerAdapter {
	final CameraUIHelper page;
	TimerModeListener(CameraUIHelper page) { this.page = page; }

	@Override
	public void onAnimationEnd(Animator animation) {
		page.selectedIndex = PreferenceStore.getInstance().getInt("PREF_TIMER_ID", 0);
		page.items = page.timerOptions;
		page.onModeChanged(22);
	}
}

/*
 * At animation end, it loads the saved flash mode index from preferences (0 when unset), shows the
 * flash mode list and switches to mode 21. Any exception along the way is printed and skipped.
 */
package app.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.support.PreferenceStore;

class FlashModeListener extends AnimatorListenerAdapter {
	final CameraUIHelper page;
	FlashModeListener(CameraUIHelper page) { this.page = page; }

	@Override
	public void onAnimationEnd(Animator animation) {
		try {
			page.selectedIndex = PreferenceStore.getInstance().getInt("PREF_FLASH_MODE_ID", 0);
			page.items = page.flashModes;
			page.onModeChanged(21);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

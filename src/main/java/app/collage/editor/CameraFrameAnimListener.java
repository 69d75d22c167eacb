/*
 * After the frame button's animation, the picker switches to the border menu with nothing
 * selected. Mode 9 then makes onMenuItemSelected route picks through that menu's ids.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CameraFrameAnimListener extends AnimatorListenerAdapter {

	final CollageCameraEditor editor;

	CameraFrameAnimListener(CollageCameraEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		editor.items = editor.menuItems;
		editor.selectedIndex = -1;
		editor.onModeChanged(9);
	}
}

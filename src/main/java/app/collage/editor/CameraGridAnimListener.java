/*
 * After the grid button's animation, the picker shows the grid list with the saved grid
 * highlighted, then enters mode 101. If selectedGrid is not in the list, indexOf yields -1.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CameraGridAnimListener extends AnimatorListenerAdapter {

	final CollageCameraEditor editor;

	CameraGridAnimListener(CollageCameraEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		editor.selectedIndex = editor.gridList.indexOf(editor.selectedGrid);
		editor.items = editor.gridList;
		editor.onModeChanged(101);
	}
}

/*
 * When the color item's animation ends, the editor's color row opens under id 504, the id that
 * item carries in createMenuItems.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ColorResetAnimListener extends AnimatorListenerAdapter {

	final CollageCameraEditor editor;

	ColorResetAnimListener(CollageCameraEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		editor.showColorRow(504, 0xffffff);
	}
}

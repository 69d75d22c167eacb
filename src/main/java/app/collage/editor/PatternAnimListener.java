/*
 * After the pattern item's animation, the pattern list appears in mode 7. There
 * CollageCameraEditor.onMenuItemSelected sets the color to INDEXED_COLOR plus the picked index.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PatternAnimListener extends AnimatorListenerAdapter {

	final CollageCameraEditor editor;

	PatternAnimListener(CollageCameraEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		editor.items = editor.patternList;
		editor.onModeChanged(7);
	}
}

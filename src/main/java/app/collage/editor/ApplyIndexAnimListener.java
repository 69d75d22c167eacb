package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the add animation ends and applies the stored slot count.
 */
class ApplyIndexAnimListener extends AnimatorListenerAdapter {

	final CollageEditor editor;
	final int index;

	ApplyIndexAnimListener(CollageEditor editor, int index) {
		this.editor = editor;
		this.index = index;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		editor.launchMultiPhotoPicker(index);
	}
}

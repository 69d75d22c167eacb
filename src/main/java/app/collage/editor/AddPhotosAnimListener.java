package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Runs when the add animation ends and opens the picker for the empty slots.
 */
class AddPhotosAnimListener extends AnimatorListenerAdapter {

	final CollageEditor editor;
	final int slotCount;

	AddPhotosAnimListener(CollageEditor editor, int slotCount) {
		this.editor = editor;
		this.slotCount = slotCount;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The picker opens only once the animation has ended. It asks for the slot count fixed
		// when the listener was built.
		editor.launchMultiPhotoPicker(slotCount);
	}
}

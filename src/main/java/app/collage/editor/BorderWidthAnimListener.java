package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;
import app.collage.main.preview.CollagePreview;

/**
 * Runs when the width animation ends and opens the width slider at the current border width.
 */
class BorderWidthAnimListener extends AnimatorListenerAdapter {

	final CollageCameraEditor editor;

	BorderWidthAnimListener(CollageCameraEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		float width = ((CollagePreview) this.editor.preview).getBorderWidth();
		// Slider value is width times 20, the inverse of the ratio / 20 in onSliderChanged; 0.5
		// shows as 10.
		editor.showSlider(201, StringIds.editor_common_width, width * 20);
	}
}

/*
 * When the radius animation ends, the camera editor's slider opens in mode 202, which
 * onSliderChanged applies as border radius. The slider starts from the preview's current radius.
 * CollageCameraEditor.onMenuItemSelected creates this listener for menu item 502.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.StringIds;
import app.collage.main.preview.CollagePreview;

class BorderRadiusAnimListener extends AnimatorListenerAdapter {

	final CollageCameraEditor editor;

	BorderRadiusAnimListener(CollageCameraEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Radius times 10 reverses the ratio / 10 in onSliderChanged; 1.5 shows as 15.
		editor.showSlider(202, StringIds.editor_common_radius, ((CollagePreview) this.editor.preview).getBorderRadius() * 10);
	}
}

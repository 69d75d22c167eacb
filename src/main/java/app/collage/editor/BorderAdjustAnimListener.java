/*
 * When the border tool's animation ends, this calls adjustBorder with the Border menu id 102. It
 * passes the grid view's width times 20 and radius times 10, the inverse of CollageEditor's slider
 * divisions, so 0.5 becomes 10.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.main.preview.CollageGridView;

class BorderAdjustAnimListener extends AnimatorListenerAdapter {

	final CollageEditor editor;

	BorderAdjustAnimListener(CollageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		editor.adjustBorder(102, ((CollageGridView) this.editor.preview).getBorderWidth() * 20, ((CollageGridView) this.editor.preview).getBorderRadius() * 10);
	}
}

/*
 * At animation end, it stores the chosen shape group index on the page and switches the page to
 * mode 201.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShapeGroupAnimListener extends AnimatorListenerAdapter {
	final ShapeEditor page;
	final int index;

	ShapeGroupAnimListener(ShapeEditor page, int index) {
		this.page = page;
		this.index = index;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		page.shapeGroup = index;
		page.onModeChanged(201);
	}
}

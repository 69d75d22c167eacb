/*
 * At animation end, it shows the shape menu list with no item selected (index -1) and switches to
 * mode 9.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShapeMenuAnimListener extends AnimatorListenerAdapter {
	final ShapeEditor page;

	ShapeMenuAnimListener(ShapeEditor page) { this.page = page; }

	@Override
	public void onAnimationEnd(Animator animation) {
		page.items = page.shapeMenu;
		page.selectedIndex = -1;
		page.onModeChanged(9);
	}
}

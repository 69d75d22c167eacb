/*
 * After the Layout tool's animation, the layout list appears with the current layout highlighted,
 * and mode 101 starts. In that mode CollageEditor.onMenuItemSelected applies the picked layout.
 */
package app.collage.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LayoutAnimListener extends AnimatorListenerAdapter {

	final CollageEditor editor;

	LayoutAnimListener(CollageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		editor.items = editor.layoutMenuItems;
		editor.selectedIndex = editor.layoutMenuItems.indexOf(editor.selectedLayout);
		editor.onModeChanged(101);
	}
}

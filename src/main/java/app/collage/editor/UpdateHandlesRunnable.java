/*
 * This places the four resize handles around the selected cell using the grid view's viewport
 * rect, whose fields are fractions of the preview size. left and top are treated as a corner and
 * right and bottom as width and height, and y is flipped with 1 minus the value. Each handle is
 * centered by subtracting half its height, and screenOffsetX shifts every x. If there is no
 * viewport, all handles are parked off screen.
 */
package app.collage.editor;

import android.graphics.RectF;

import app.collage.main.preview.CollageGridView;

class UpdateHandlesRunnable implements Runnable {

	final CollageEditor editor;

	UpdateHandlesRunnable(CollageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		RectF rect = ((CollageGridView) this.editor.preview).getViewPort();
		if (rect != null) {
			// A height of 0 before layout leaves this at 0, so measuring is tried again on the
			// next run.
			if (editor.handleHalfSize == 0) {
				editor.handleHalfSize = editor.resizeHandles[0].getHeight() / 2;
			}
			// For a 1000x800 preview, rect (0.2, 0.1, 0.5, 0.4) and half size 20, handle 0 lands
			// at (430, 700), handle 1 at (680, 540), handle 2 at (430, 380) and handle 3 at (180,
			// 540), before screenOffsetX is added.
			int left = (int) (editor.preview.getWidth() * (rect.left + rect.right / 2)) - editor.handleHalfSize;
			int top = (int) (editor.preview.getHeight() * (1 - rect.top)) - editor.handleHalfSize;
			editor.resizeHandles[0].setX(editor.screenOffsetX + left);
			editor.resizeHandles[0].setY(top);

			left = (int) (editor.preview.getWidth() * (rect.left + rect.right)) - editor.handleHalfSize;
			top = (int) (editor.preview.getHeight() * (1 - rect.top - rect.bottom / 2)) - editor.handleHalfSize;
			editor.resizeHandles[1].setX(editor.screenOffsetX + left);
			editor.resizeHandles[1].setY(top);

			left = (int) (editor.preview.getWidth() * (rect.left + rect.right / 2)) - editor.handleHalfSize;
			top = (int) (editor.preview.getHeight() * (1 - rect.top - rect.bottom)) - editor.handleHalfSize;
			editor.resizeHandles[2].setX(editor.screenOffsetX + left);
			editor.resizeHandles[2].setY(top);

			left = (int) (editor.preview.getWidth() * rect.left) - editor.handleHalfSize;
			top = (int) (editor.preview.getHeight() * (1 - rect.top - rect.bottom / 2)) - editor.handleHalfSize;
			editor.resizeHandles[3].setX(editor.screenOffsetX + left);
			editor.resizeHandles[3].setY(top);
		} else {
			editor.resizeHandles[0].setX(-3000);
			editor.resizeHandles[1].setX(-3000);
			editor.resizeHandles[2].setX(-3000);
			editor.resizeHandles[3].setX(-3000);
		}

	}
}

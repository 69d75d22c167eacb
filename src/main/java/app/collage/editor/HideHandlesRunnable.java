/*
 * CollageEditor.onOverlayMoved posts this to the UI thread to park all four resize handles at the
 * hidden x position -3000.
 */
package app.collage.editor;

class HideHandlesRunnable implements Runnable {

	final CollageEditor editor;

	HideHandlesRunnable(CollageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		// Moves the handles off screen.
		editor.resizeHandles[0].setX(-3000);
		editor.resizeHandles[1].setX(-3000);
		editor.resizeHandles[2].setX(-3000);
		editor.resizeHandles[3].setX(-3000);
	}
}

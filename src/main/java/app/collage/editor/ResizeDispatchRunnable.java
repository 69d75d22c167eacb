/*
 * Overlay selection for CollageEditor runs here on the UI thread. A CurveEditorBase layer only
 * turns the resize handles on and places them; any other layer goes to the inherited selection
 * handling.
 */
package app.collage.editor;

import app.core.pipview.overlay.core.EditLayer;
import ui.curve.preset.CurveEditorBase;

class ResizeDispatchRunnable implements Runnable {

	final CollageEditor editor;
	final EditLayer layer;

	ResizeDispatchRunnable(CollageEditor editor, EditLayer layer) {
		this.editor = editor;
		this.layer = layer;
	}

	@Override
	public void run() {
		if (layer instanceof CurveEditorBase) {
			editor.handlesShown = true;
			editor.showHandles();
		} else {
			editor.dispatchOverlaySelected(layer);
		}
	}
}

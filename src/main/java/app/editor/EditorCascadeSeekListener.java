/*
 * Turns seek bar moves into a cascade count on the editor's preview, where progress p means p + 1
 * cascades. A new count is applied and rendered only when a current operation is set and the count
 * differs from the preview's. The touch callbacks do nothing.
 */
package app.editor;

import android.widget.SeekBar;

import app.core.pipview.CascadeEditorView;
import app.core.util.Logger;

class EditorCascadeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BaseEditor editor;

    EditorCascadeSeekListener(BaseEditor editor) {
        this.editor = editor;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int cascadeCount = progress + 1;
        Logger.debug("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
        // The equality check skips work when the value repeats; for example, progress 2 while the
        // preview already has 3 cascades does nothing.
        if (this.editor.currentOperation != null && ((CascadeEditorView) this.editor.preview).getCascadeCount() != cascadeCount) {
            ((CascadeEditorView) this.editor.preview).setCascadeCount(cascadeCount);
            ((CascadeEditorView) this.editor.preview).applyCascade();
            this.editor.preview.requestRender();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

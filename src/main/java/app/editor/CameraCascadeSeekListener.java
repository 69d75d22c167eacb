/*
 * Seek bar listener that maps a HalfEffectEditor's slider position to the cascade count of its
 * CameraEditorView and applies the new count.
 */
package app.editor;

import android.widget.SeekBar;

import app.core.pipview.CameraEditorView;
import app.core.util.Logger;

class CameraCascadeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final HalfEffectEditor helper;

    CameraCascadeSeekListener(HalfEffectEditor cameraHalfEffectEditor) {
        helper = cameraHalfEffectEditor;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Progress 0 gives one cascade; progress 4 gives five.
        int cascadeCount = progress + 1;
        Logger.debug("CameraBaseHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
        // Nothing happens while no operation is set or when the count is unchanged; otherwise the
        // count is stored and applyCascade puts it into effect.
        if (helper.currentOperation != null && ((CameraEditorView) helper.preview).getCascadeCount() != cascadeCount) {
            ((CameraEditorView) helper.preview).setCascadeCount(cascadeCount);
            ((CameraEditorView) helper.preview).applyCascade();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}
    public void onStopTrackingTouch(SeekBar seekBar) {}

}

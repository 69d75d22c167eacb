/*
 * Turns seek bar moves into the cascade count of a helper's CameraEditorView preview.
 */
package app.editor;

import android.widget.SeekBar;

import app.core.pipview.CameraEditorView;
import app.core.util.Logger;

class BlenderCameraCascadeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BlenderCameraHelper helper;

    BlenderCameraCascadeSeekListener(BlenderCameraHelper blenderCameraHelper) {
        this.helper = blenderCameraHelper;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress starts at 0 while the count starts at 1, so progress 0 gives one cascade and
        // progress 4 gives five. fromUser is not checked, so changes made in code apply too.
        int cascadeCount = progress + 1;
        Logger.debug("CameraBaseHelper", "onProgressChanged() cascadeCount:" + cascadeCount);

        // The preview is only updated when the count actually changes.
        if (cascadeCount != ((CameraEditorView) helper.preview).getCascadeCount()) {
            ((CameraEditorView) helper.preview).setCascadeCount(cascadeCount);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

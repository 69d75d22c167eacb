/*
 * Seek bar listener that turns the blender editor's slider position into the cascade count of its
 * BlurEditorView preview and redraws when the count changes.
 */
package app.editor;

import android.widget.SeekBar;

import app.core.pipview.base.BlurEditorView;
import app.core.util.Logger;

class BlenderCascadeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final BlenderEditorHelper helper;

    BlenderCascadeSeekListener(BlenderEditorHelper blenderEditorHelper) {
        helper = blenderEditorHelper;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Progress 0 maps to one cascade, progress 2 to three.
        int cascadeCount = progress + 1;
        Logger.debug("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascadeCount);
        // Equal counts skip the redraw, so the setProgress call in createView, which sets the
        // current count minus one, causes no render.
        if (cascadeCount != ((BlurEditorView) helper.preview).getCascadeCount()) {
            ((BlurEditorView) helper.preview).setCascadeCount(cascadeCount);
            helper.preview.requestRender();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}
    public void onStopTrackingTouch(SeekBar seekBar) {}

}

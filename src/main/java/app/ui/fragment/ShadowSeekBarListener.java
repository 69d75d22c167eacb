/*
 * Maps the two shadow seek bars to the preview text's horizontal and vertical shadow offsets,
 * telling them apart by view id, and reapplies the shadow after each change.
 */
package app.ui.fragment;

import android.widget.SeekBar;

import app.collage.ViewIds;
import app.core.util.Logger;

/**
 * Seek bars are centred at 50: 0 gives -maxShadow, 100 gives +maxShadow; e.g. 75 with maxShadow 20
 * gives 10.
 */
class ShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EditorTextFragment editor;

    ShadowSeekBarListener(EditorTextFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        Logger.debug("FragmentEditorText", "shadow onProgressChanged:" + progress);
        // The int cast truncates toward zero, so progress 30 with maxShadow 20 gives -8, while 49
        // gives -0.4 and so 0.
        if (id == ViewIds.shadow_x_sb) // Set x axis
            editor.shadowDx = (int) ((progress - 50) * 1f / 50 * editor.maxShadow);
        else if (id == ViewIds.shadow_y_sb) // Set y axis
            editor.shadowDy = (int) ((progress - 50) * 1f / 50 * editor.maxShadow);

        // This runs for any seek bar id, so a bar that is neither axis leaves both offsets as they
        // are and only reapplies the shadow, after clearing the paint's mask filter and shader.
        editor.previewText.getPaint().setMaskFilter(null);
        editor.previewText.getPaint().setShader(null);
        editor.previewText.setShadowLayer(editor.shadowRadius, editor.shadowDx, editor.shadowDy, editor.shadowColor); // Apply shadow
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

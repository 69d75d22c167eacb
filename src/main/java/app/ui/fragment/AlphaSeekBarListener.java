/*
 * Turns the alpha seek bar's progress into the alpha of the preview text's background, inverted so
 * more progress means more transparency, and keeps the background's current RGB.
 */
package app.ui.fragment;

import android.widget.SeekBar;

import app.core.util.Logger;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EditorTextFragment editor;

    AlphaSeekBarListener(EditorTextFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 gives alpha 255 (opaque) and 100 gives 0; e.g. 40 gives 60 * 255 / 100 = 153.
        editor.bgOpacity = (int) ((100 - progress) * 255f / 100); // Get alpha
        // The alpha fills the top byte, and the mask drops textBgColor's own alpha so only
        // bgOpacity sets it.
        int color = (editor.bgOpacity << 24) + (editor.textBgColor & 0xffffff);
        Logger.debug("FragmentEditorText", "alpha setBackgroundColor: " + color);
        editor.previewText.setBackgroundColor(color); // Apply transparent bg color
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

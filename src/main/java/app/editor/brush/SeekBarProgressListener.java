/*
 * Forwards seek bar changes to the panel as fractions, so 50 becomes 0.5: every change as a live
 * update, and the final position as a commit on release.
 */
package app.editor.brush;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final MainHelper panel;

    SeekBarProgressListener(MainHelper panel) {
        this.panel = panel;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        panel.onProgressChanged(progress / 100f);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        panel.onProgressCommitted(seekBar.getProgress() / 100f);
    }
}

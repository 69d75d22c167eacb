/*
 * Handles taps in the sample-text list: position 4 opens the text input control, and every other
 * position puts the editor's matching preset text on the preview.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import app.collage.ViewIds;

class TextPresetClickListener implements AdapterView.OnItemClickListener

{
    final EditorTextFragment editor;

    TextPresetClickListener(EditorTextFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 4 is never looked up in sampleTexts.
        if (position == 4) {
            editor.controlId = ViewIds.fg_editor_text_control_text_input;
            editor.updateControlView();

        } else {
            String text = editor.sampleTexts[position]; // Get default text
            editor.previewText.setText(text); // Apply text
        }
    }
}

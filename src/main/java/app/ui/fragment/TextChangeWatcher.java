/*
 * Mirrors the watched text into the editor: on each change, the full text is stored as the
 * editor's sampleText and set on the preview. Only onTextChanged acts.
 */
package app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.util.Logger;

class TextChangeWatcher implements TextWatcher {
    final EditorTextFragment editor;

    TextChangeWatcher(EditorTextFragment editor) {
        this.editor = editor;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug("FragmentEditorText", "onTextChanged:" + s);
        editor.sampleText = s.toString();
        editor.previewText.setText(editor.sampleText);
    }
}

package app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.util.Logger;

/**
 * Mirrors typed text into the preview and keeps it as sampleText for later use.
 */
class TextChangeWatcher implements TextWatcher {
    final EditorTextFragment editor;

    TextChangeWatcher(EditorTextFragment editor) {
        this.editor = editor;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.debug("FragmentEditorText", "onTextChanged:" + s);
        editor.sampleText = s.toString();
        editor.previewText.setText(editor.sampleText);
    }
}

/*
 * Handles a tap on a font row: it stores the chosen font name, redraws the list so the highlight
 * moves to that row, then applies the font to the preview text and refreshes it.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class FontItemClickListener implements AdapterView.OnItemClickListener {
    final EditorTextFragment editor;
    final BaseAdapter adapter;

    FontItemClickListener(EditorTextFragment editor, BaseAdapter adapter) {
        this.editor = editor;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        editor.curFontName = editor.fontNames[position];
        adapter.notifyDataSetChanged();
        editor.applyCurrentFont();
        editor.previewText.refresh();
    }
}

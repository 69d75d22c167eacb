package app.ui.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Selecting a font stores its name, redraws the list to move the highlight, and applies it to the
 * preview.
 */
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
        // Unlike the adapter, a failed font load here is not caught.
        editor.previewText.setTypeface(Typeface.createFromAsset(editor.getActivity().getAssets(), "fonts/" + editor.curFontName));
        editor.previewText.refresh();
    }
}

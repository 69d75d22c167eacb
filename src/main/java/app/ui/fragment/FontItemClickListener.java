package app.ui.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.crashlytics.android.Crashlytics;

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
        // As in the adapter, a font that fails to load is logged and the preview keeps its face.
        try {
            editor.previewText.setTypeface(Typeface.createFromAsset(editor.getActivity().getAssets(), "fonts/" + editor.curFontName));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        editor.previewText.refresh();
    }
}

/*
 * Feeds the font picker list with one row per entry in the editor's fontNames. Each row shows a
 * single-line sample in that font, loaded from the app's assets, and the currently chosen font is
 * highlighted.
 */
package app.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.view.autofittext.AutofitTextView;

class FontListAdapter extends BaseAdapter {
    final EditorTextFragment editor;

    FontListAdapter(EditorTextFragment editor) {
        this.editor = editor;
    }

    @Override
    public int getCount() {
        // A null font array gives an empty list instead of an exception.
        return editor.fontNames == null ? 0 : editor.fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // Rows are reused when the list passes one in, so every property below is set again on
            // each bind.
            convertView = new AutofitTextView(editor.getActivity());
        }
        if (position < editor.fontNames.length) {
            TextView tv = ((TextView) convertView);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            tv.setLines(1);
            tv.setMaxLines(1);
            tv.setPadding(0, 30, 0, 30);
            try {
                // The typeface is created from "fonts/<name>" on every bind; if that throws, the
                // error is printed and sent to the crash reporter, and the row keeps whatever
                // typeface it had before.
                tv.setTypeface(Typeface.createFromAsset(editor.getActivity().getAssets(), "fonts/" + editor.fontNames[position]));
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            tv.setText("ABCabc123");
            if (editor.fontNames[position].equals(editor.curFontName)) {
                // Alpha 0xa0 over white gives a translucent highlight; every other row is set back
                // to transparent, because a reused row may still carry an old highlight.
                tv.setBackgroundColor(0xa0ffffff);
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return convertView;
    }
}

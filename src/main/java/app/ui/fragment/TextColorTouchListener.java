/*
 * Picks the preview text's colour by dragging along the palette strip: the marker follows the
 * finger and the palette bitmap is sampled at the column that matches the touch position.
 */
package app.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.core.util.Logger;

class TextColorTouchListener implements View.OnTouchListener {
    final EditorTextFragment editor;
    final LinearLayout.LayoutParams params;
    final View view;
    final int width;

    TextColorTouchListener(EditorTextFragment editor, LinearLayout.LayoutParams params, View view, int width) {
        this.editor = editor;
        this.params = params;
        this.view = view;
        this.width = width;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        params.leftMargin = ((int) x) - (view.getWidth() / 2);
        view.setLayoutParams(params);

        // E.g. x 600 on a 1200 px strip with a 300 px palette gives column 150; touches that map
        // to column 0 or width leave the colour unchanged.
        int xPos = (int) ((x / v.getWidth()) * width);
        if (xPos > 0 && xPos < width) {
            int color = editor.colorPalette.getPixel(xPos, 10); // applying color sample chart
            Logger.debug("FragmentEditorText", "setTextColor: " + color);
            // The colour goes straight to the preview; no editor field keeps it.
            editor.previewText.setTextColor(color);
        }
        return true;
    }
}

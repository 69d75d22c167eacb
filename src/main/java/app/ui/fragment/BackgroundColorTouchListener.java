/*
 * Lets the user drag along a colour palette strip to pick the preview text's background colour.
 * Each touch moves an indicator under the finger and samples the palette bitmap at the matching
 * column, then combines that colour with the opacity set by the alpha seek bar.
 */
package app.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.core.util.Logger;

class BackgroundColorTouchListener implements View.OnTouchListener {
    final EditorTextFragment editor;
    final LinearLayout.LayoutParams params;
    final View view;
    final View indicator;
    final int width;

    BackgroundColorTouchListener(EditorTextFragment editor, LinearLayout.LayoutParams params, View view, View indicator, int width) {
        this.editor = editor;
        this.params = params;
        this.view = view;
        this.indicator = indicator;
        this.width = width;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        // Centres the indicator on the finger by offsetting half of view's width.
        params.leftMargin = ((int) x) - (view.getWidth() / 2);
        indicator.setLayoutParams(params);

        // Scales touch x from the touched view's width to the palette bitmap's width, e.g. x 250
        // on a 1000 px strip with width 500 gives column 125; columns 0 and width are skipped, so
        // drags past either edge change nothing.
        int xPos = (int) ((x / v.getWidth()) * width);
        if (xPos > 0 && xPos < width) {
            editor.textBgColor = editor.colorPalette.getPixel(xPos, 10); // Applying color over pallet
            int color = (editor.bgOpacity << 24) + (editor.textBgColor & 0xffffff);
            Logger.debug("FragmentEditorText", "color setBackgroundColor: " + color);
            editor.previewText.setBackgroundColor(color); // Apply background color
        }
        // Returning true consumes every event, so the move events of the drag keep arriving here.
        return true;
    }
}

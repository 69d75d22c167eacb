/*
 * Picks the preview text's shadow colour by dragging along the palette strip. It moves the dragged
 * marker and samples the palette the same way the background picker does, then reapplies the
 * shadow with the editor's current radius and offsets.
 */
package app.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

class ShadowColorTouchListener implements View.OnTouchListener {
    final EditorTextFragment editor;
    final LinearLayout.LayoutParams params;
    final View view;
    final int width;

    ShadowColorTouchListener(EditorTextFragment editor, LinearLayout.LayoutParams params, View view, int width) {
        this.editor = editor;
        this.params = params;
        this.view = view;
        this.width = width;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        // Here the margin goes to the same view whose width centres it.
        params.leftMargin = ((int) x) - (view.getWidth() / 2);
        view.setLayoutParams(params);

        int xPos = (int) ((x / v.getWidth()) * width);
        if (xPos > 0 && xPos < width) {
            editor.shadowColor = editor.colorPalette.getPixel(xPos, 10); // Applying color over pallet
            // Clears any mask filter and shader on the preview's paint before the shadow layer is
            // set.
            editor.previewText.getPaint().setMaskFilter(null);
            editor.previewText.getPaint().setShader(null);
            editor.previewText.setShadowLayer(editor.shadowRadius, editor.shadowDx, editor.shadowDy, editor.shadowColor); // Apply shadow
        }
        // Consumes each event so the whole drag is delivered here.
        return true;
    }
}

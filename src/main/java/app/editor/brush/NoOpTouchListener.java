/*
 * Touch listener that inspects the event's action and always returns false, so the touch is never
 * consumed and other handlers still receive it.
 */
package app.editor.brush;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final MainHelper panel;

    NoOpTouchListener(MainHelper panel) {
        this.panel = panel;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            event.getAction();
        }
        return false;
    }
}

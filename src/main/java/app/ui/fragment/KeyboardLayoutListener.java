/*
 * Measures the on-screen keyboard on each window layout pass and makes the given layout at least
 * as tall as the keyboard minus the navigation bar, so the layout can fill the area the keyboard
 * covers.
 */
package app.ui.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.collage.CorePhotoApplication;
import app.core.util.Logger;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EditorTextFragment editor;
    final RelativeLayout layout;

    KeyboardLayoutListener(EditorTextFragment editor, RelativeLayout layout) {
        this.editor = editor;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Layout callbacks can arrive after the fragment is detached; with no activity, nothing is
        // measured.
        if (editor.getActivity() != null) {
            Rect visibleFrame = new Rect();
            View rootView = editor.getActivity().getWindow().getDecorView();
            rootView.getWindowVisibleDisplayFrame(visibleFrame);

            // Keyboard height is the part of the decor view below the visible frame, e.g. 1920 -
            // 1100 = 820.
            editor.keyboardHeight = rootView.getHeight() - visibleFrame.bottom;
            Logger.debug("FragmentEditorText", "rootView.height:" + rootView.getHeight());
            Logger.debug("FragmentEditorText", "r.bottom:" + visibleFrame.bottom + " r.top:" + visibleFrame.top);
            Logger.debug("FragmentEditorText", "Keyboard height: " + editor.keyboardHeight);
            // Grow the layout to cover the keyboard area
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            Logger.debug("FragmentEditorText", "lp.height:" + lp.height);
            // The layout only grows: with a 120 px navigation bar, 820 gives a target of 700,
            // applied only when the current height is smaller, so a closed keyboard leaves it at
            // its last size.
            if (lp.height < editor.keyboardHeight - CorePhotoApplication.getNavigationBarHeight(editor.getActivity())) {
                lp.height = editor.keyboardHeight - CorePhotoApplication.getNavigationBarHeight(editor.getActivity());
                layout.setLayoutParams(lp);
            }
        }
    }
}

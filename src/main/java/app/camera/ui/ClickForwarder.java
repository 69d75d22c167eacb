/*
 * Relays each click to the owner's menu listener as onToolClicked with the clicked view's id, when
 * a listener is set.
 */
package app.camera.ui;

import android.view.View;

class ClickForwarder implements View.OnClickListener {

    final EditorMenuView owner;

    ClickForwarder(EditorMenuView layout) {
        owner = layout;
    }

    @Override
    public void onClick(View v) {
        if (owner.menuListener != null) {
            owner.menuListener.onToolClicked(v.getId());
        }
    }
}

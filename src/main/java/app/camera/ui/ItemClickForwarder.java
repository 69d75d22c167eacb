/*
 * Relays adapter item clicks to the owner's menu listener as onMenuItemSelected with the row
 * position, doing nothing when no listener is set.
 */
package app.camera.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {

    final EditorMenuView owner;

    ItemClickForwarder(EditorMenuView layout) {
        owner = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.menuListener != null) {
            owner.menuListener.onMenuItemSelected(position);
        }
    }
}

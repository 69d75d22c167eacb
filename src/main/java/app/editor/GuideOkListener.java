/*
 * Click handler for the OK button of the blender guide dialog; it closes the dialog and saves the
 * flag marking the guide as seen.
 */
package app.editor;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.velsavex.corephoto.support.PreferenceStore;

class GuideOkListener implements View.OnClickListener {

    final AlertDialog dialog;
    final BlenderEditorHelper helper;

    GuideOkListener(BlenderEditorHelper blenderEditorHelper, AlertDialog alertDialog) {
        helper = blenderEditorHelper;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Stored under the same key that GuideCheckTask reads.
        PreferenceStore.getInstance().putBoolean("GUIDE_BlenderEditorHelper1", true);
    }
}

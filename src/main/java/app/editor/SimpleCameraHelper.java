/*
 * Camera page that applies only the current filter to its preview and hides the settings,
 * self-timer, frame and r1 buttons. Random settings pick a random filter and apply it at once.
 */
package app.editor;

import android.view.View;

import app.activity.BaseEditor;
import app.camera.ui.CameraPage;
import app.collage.ViewIds;

public class SimpleCameraHelper extends CameraPage {

    public SimpleCameraHelper(BaseEditor editor) {
        super(editor);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // The style is set here because this page has no initHelper override; it requires
        // assetFilters to be non-empty.
        currentStyle = assetFilters.get(0);
        rootLayout.findViewById(ViewIds.camera_settings_btn).setVisibility(View.GONE);
        rootLayout.findViewById(ViewIds.self_timer_btn).setVisibility(View.GONE);
        // INVISIBLE keeps the buttons' layout space, unlike the GONE used above.
        editor.findViewById(ViewIds.camera_frame_btn).setVisibility(View.INVISIBLE);
        editor.findViewById(ViewIds.camera_r1_btn).setVisibility(View.INVISIBLE);
    }

    @Override
    public void applyRandomSettings(){
        // The parent picks the filter, then this page pushes it to the preview.
        super.pickRandomFilter();
        applyOperation();
    }

    @Override
    protected void applyOperation() {
        // Style and blend operation are not passed; the preview gets the filter alone.
        preview.setOperation(currentFilter);
    }
}

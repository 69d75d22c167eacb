/*
 * Runs the camera screen. It creates a CameraPage as the controller and needs both storage and
 * camera permission. An OrientationListener stores each orientation reading in rotation, which
 * getOrientation returns. The listener is enabled in onResume and disabled in onPause, so readings
 * only come in while the screen is in the foreground.
 */
package app.activity;

import android.os.Bundle;
import android.view.OrientationEventListener;

import app.collage.LayoutIds;
import app.camera.ui.CameraPage;
import app.core.util.Logger;

import com.velsavex.corephoto.support.PermissionHelper;

@SuppressWarnings({"unused"})
public class BaseEditor extends BaseEditorAndCameraActivity {
    private OrientationEventListener orientationListener;
    // Package-private so OrientationListener can write it. It holds 0 until the first reading, and
    // OrientationEventListener may report -1 when the device lies flat.
    int rotation;

    protected CameraPage cameraModule;

    @Override
    protected void createController() {
        cameraModule = new CameraPage(this);
        controller = cameraModule;
    }

    @Override
    protected void setContentLayout() {
        setContentView(LayoutIds.activity_camera);
    }

    @Override
    protected boolean hasPermissions() {
        return PermissionHelper.hasStoragePermission(this) &&
                PermissionHelper.hasCameraPermission(this);
    }

    @Override
    protected void requestPermissions() {
        PermissionHelper.requestCameraAndStoragePermissions(this, true);
    }

    // Last orientation reported by the orientation listener
    public int getOrientation() {
        return rotation;
    }

    @Override
    public void onBackPressed() {
        // While the camera is not idle, the back press is dropped, not deferred.
        if (cameraModule == null || cameraModule.isIdle()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created after super.onCreate. onPause and onResume call it without a null check, so it
        // must exist before the first resume.
        orientationListener = new OrientationListener(this, this);
    }

    @Override
    public void onPause() {
        Logger.debug("BaseCameraActivity", "onPause Start");
        orientationListener.disable();
        super.onPause();
        Logger.debug("BaseCameraActivity", "onPause End");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("BaseCameraActivity", "onResume Start");
        orientationListener.enable();
        Logger.debug("BaseCameraActivity", "onResume End");
    }
}

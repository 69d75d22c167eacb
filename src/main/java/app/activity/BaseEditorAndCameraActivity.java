/*
 * Shared base for the editor and camera screens. onCreate sets the layout, lets subclasses add
 * views and finds the busy overlay. It then creates the controller if hasPermissions passes;
 * otherwise it asks for permissions and retries from onRequestPermissionsResult. The controller, a
 * BaseUIHelper set by subclasses in createController, receives throttled button clicks, pause and
 * resume calls and memory-trim levels, and each call is skipped while it is null. A result with
 * request code 1 that carries INTENT_DONE_TO_FINISH finishes this screen and passes the same flag
 * back to its caller.
 */
package app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.collage.ViewIds;
import app.camera.ui.BaseUIHelper;
import app.core.util.Logger;

public class BaseEditorAndCameraActivity extends AppCompatActivity implements BusyView {
    private View busyView;
    /**
     * Time of the last accepted click, in milliseconds. It starts at 0, so the first click always
     * passes the throttle.
     */
    private long lastClickTime;
    protected BaseUIHelper controller;

    /**
     * Can run more than once: once from onCreate, then again after each permission result that
     * finds permissions granted, and each run calls createController.
     */
    private void checkPermissionsAndInit() {
        if (hasPermissions()) {
            createController();
        } else {
            requestPermissions();
        }
    }

    public void showBusy() {
        // Posting to the UI thread lets background work call this. The visibility check turns
        // repeated calls into no-ops, and a null overlay makes both methods do nothing.
        runOnUiThread(() -> {
            if (busyView != null && busyView.getVisibility() == View.GONE) {
                busyView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideBusy() {
        runOnUiThread(() -> {
            if (busyView != null && busyView.getVisibility() == View.VISIBLE) {
                busyView.setVisibility(View.GONE);
            }
        });
    }

    public void onUiReady() {
        onReady();
    }

    protected void onReady() {
    }

    protected void createController() {
    }

    protected void setContentLayout() {
    }

    /**
     * Runs once the layout is set, before the controller exists; the ad screens add their banner
     * here.
     */
    protected void setupContentView() {
    }

    /**
     * The editor controller calls this each time it resumes.
     */
    public void onEditorResumed() {
    }

    protected boolean hasPermissions() {
        return false;
    }

    protected void requestPermissions() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            // Only request code 1 is handled here. Subclasses route their own codes and pass the
            // rest down.
            if (requestCode == 1) {
                if (intent != null && intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                    Intent result = new Intent();
                    result.putExtra("INTENT_DONE_TO_FINISH", true);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        }
    }

    public void onBtnClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: if the last accepted click was at 1000 ms, a click at 1250 ms is ignored and
        // leaves lastClickTime at 1000, while a click at 1300 ms is accepted.
        if (currentTimeMillis - this.lastClickTime >= 300) {
            this.lastClickTime = currentTimeMillis;
            // Clicks are also dropped while the busy overlay shows, or before permissions are
            // granted and the controller exists, but the throttle time is still updated.
            if (this.controller != null && this.findViewById(ViewIds.busy_pb).getVisibility() != View.VISIBLE) {
                this.controller.onButtonClick(view.getId());
            } else {
                Logger.debug("BaseEditorAndCameraActivity", "Busy layer showing: return");
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before busy_pb is looked up and before the controller is created.
        setContentLayout();
        setupContentView();
        busyView = findViewById(ViewIds.busy_pb);
        checkPermissionsAndInit();
    }

    @Override
    protected void onPause() {
        if (controller != null) {
            controller.onActivityPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results are ignored and permissions are re-checked directly.
        // If any is still missing, nothing happens and controller stays null.
        if (hasPermissions()) {
            checkPermissionsAndInit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onActivityResume();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.debug("BaseEditorAndCameraActivity", "onTrimMemory() level:" + level);
        if (controller != null) {
            // The raw trim level from the system is passed through unchanged.
            controller.setState(level);
        }

    }
}

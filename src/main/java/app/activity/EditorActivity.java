/*
 * Editor screen. It creates a MainEditorHelper as the controller once storage permission is
 * granted, and routes returned results to it. Requests 1001 and 1002 both replace the image, 1004
 * and 1006 report crop and tilt results, and any other code goes to the base class. Back first
 * pops fragments, then asks the editor. When the editor asks for confirmation, a dialog posts a
 * message to FinishHandler, which finishes the screen on OK.
 */
package app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import app.collage.LayoutIds;
import app.collage.StringIds;
import app.camera.ui.MainEditorHelper;

import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.ConfirmDialogBuilder;

@SuppressWarnings({"unused"})
public class EditorActivity extends BaseEditorAndCameraActivity {
    // Static, so it is shared by all instances. It counts editors created but not yet destroyed,
    // and the updates are not synchronized.
    public static int instanceCount = 0;

    protected MainEditorHelper editorModule;

    @Override
    protected void createController() {
        editorModule = new MainEditorHelper(this);
        controller = editorModule;
    }

    @Override
    protected void setContentLayout() {
        setContentView(LayoutIds.activity_editor);
    }

    @Override
    protected boolean hasPermissions() {
        return PermissionHelper.hasStoragePermission(this);
    }

    @Override
    protected void requestPermissions() {
        PermissionHelper.ensureStoragePermission(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // Request 1001 returns a single path string in INTENT_OUT_PATH.
                editorModule.changeImage(intent.getStringExtra("INTENT_OUT_PATH"));
            } else if (requestCode != 1002) {
                if (requestCode == 1004) {
                    editorModule.onCropResultReturned();
                } else if (requestCode != 1006) {
                    super.onActivityResult(requestCode, resultCode, intent);
                } else {
                    editorModule.onTiltResultReturned();
                }
            } else {
                String[] paths = intent.getStringArrayExtra("INTENT_PATHS");

                // Exactly one path is accepted. A null, empty or multi-entry array shows an error
                // toast and keeps the current image.
                if (paths != null && paths.length == 1) {
                    editorModule.changeImage(paths[0]);
                } else {
                    PhotoAppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                }
            }
        }
    }

    @Override
    @SuppressLint({"HandlerLeak"})
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (editorModule != null) {
                // A true result shows the quit-without-saving dialog. On false, nothing more is
                // done here.
                if (editorModule.handleBackPressed()) {
                    // FinishHandler reads the message's arg1 as a DialogInterface button id, so
                    // only the OK button finishes the activity.
                    Message msg = Message.obtain(new FinishHandler(this));
                    new ConfirmDialogBuilder(
                            this, StringIds.title_warning, StringIds.str_quit_without_saving,
                            android.R.string.cancel, android.R.string.ok, msg)
                            .show();
                }
            } else {
                // editorModule is null when createController never ran, for example while storage
                // permission is missing, so normal back handling applies.
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        instanceCount++;
    }

    @Override
    protected void onDestroy() {
        instanceCount--;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The centre key redraws the surface, once the editor module exists, and is consumed.
        // Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (editorModule != null) {
                editorModule.requestSurfaceUpdate();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}

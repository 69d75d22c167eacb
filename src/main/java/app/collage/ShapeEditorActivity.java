/*
 * Shape collage editor screen built on EditorActivity, with a CollageEditorHelper as module and
 * controller. Results from other screens go to the helper by request code: a single output path
 * replaces the first image, a path array sets all images, and a one-path array sets the blur
 * photo. A back press first unwinds fragments, then asks the helper, and may show a quit
 * confirmation that ShapeFinishHandler answers.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.activity.EditorActivity;
import app.collage.editor.CollageEditorHelper;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.ConfirmDialogBuilder;

public class ShapeEditorActivity extends EditorActivity {

    @Override
    protected void createController() {
        editorModule = new CollageEditorHelper(this);
        controller = editorModule;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are dropped here and never reach the superclass handler.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Both codes carry one output path in INTENT_OUT_PATH, which replaces the first
                // image of the collage.
                case 2001:
                case 1006:
                    String path = data.getStringExtra("INTENT_OUT_PATH");
                    ((CollageEditorHelper) editorModule).replaceFirstImage(path);
                    break;
                case 1003:
                    String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                    ((CollageEditorHelper) editorModule).setImagePaths(paths);
                    break;
                case 1005:
                    paths = data.getStringArrayExtra("INTENT_PATHS");
                    // Exactly one path is accepted; null or any other count shows a toast and
                    // leaves the blur photo unchanged.
                    if (paths == null || paths.length != 1) {
                        PhotoAppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                        break;
                    }
                    ((CollageEditorHelper) editorModule).setBlurPhotoPath(paths[0]);
                    break;
                default:
                    // Request codes not listed here fall through to EditorActivity.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onBackPressed() {
        // Open fragments are closed one per press before the editor itself sees the back press.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (editorModule.handleBackPressed()) {
            CollageEditorHelper editor = (CollageEditorHelper) editorModule;
            // If goBack returns true the screen closes at once. If false, the user is asked first,
            // and the pressed dialog button reaches ShapeFinishHandler through the obtained
            // message.
            if (editor.goBack()) {
                finish();
            } else {
                Handler eventHandler = new ShapeFinishHandler(this);
                ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this, StringIds.title_warning, StringIds.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, Message.obtain(eventHandler));
                dialog.show();
            }
        }
    }
}

/*
 * Collage editor screen built on EditorActivity, with a CollageEditor as module and controller. It
 * routes results from other screens to the editor by request code, setting image paths or the blur
 * photo. On back it first unwinds fragments, then asks the editor, and finishes either directly or
 * after a quit confirmation handled by StickerFinishHandler.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.activity.EditorActivity;
import app.collage.editor.CollageEditor;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.ConfirmDialogBuilder;

public class StickerEditorActivity extends EditorActivity {

    @Override
    protected void createController() {
        editorModule = new CollageEditor(this);
        controller = editorModule;
    }

    /**
     * Adds nothing beyond the superclass; creation is left entirely to EditorActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK is ignored and not passed to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2001:
                case 1006:
                    // Request codes 2001 and 1006 both return one output path, which replaces the
                    // selected image.
                    String path = data.getStringExtra("INTENT_OUT_PATH");
                    ((CollageEditor) editorModule).changeImage(path);
                    break;
                // The returned array replaces the editor's image paths as a whole.
                case 1003:
                    String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                    ((CollageEditor) editorModule).setImagePaths(paths);
                    break;
                case 1005:
                    paths = data.getStringArrayExtra("INTENT_PATHS");
                    // Only a single-element array is used; null or any other length shows a toast
                    // and the blur photo stays as it was.
                    if (paths == null || paths.length != 1) {
                        PhotoAppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                        break;
                    }
                    ((CollageEditor) editorModule).setBlurPhotoPath(paths[0]);
                    break;
                default:
                    // Request codes not listed here are handled by EditorActivity.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onBackPressed() {
        // Stacked fragments are popped first, one per back press.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (editorModule.handleBackPressed()) {
            CollageEditor editor = (CollageEditor) editorModule;
            // If goBack returns true the screen closes with no prompt. Otherwise the user must
            // confirm, and StickerFinishHandler finishes only on the positive button.
            if (editor.goBack()) {
                finish();
            } else {
                Handler eventHandler = new StickerFinishHandler(this);
                ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this, StringIds.title_warning, StringIds.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, Message.obtain(eventHandler));
                dialog.show();
            }
        }
    }
}

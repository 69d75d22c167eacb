/*
 * Text editor screen built on EditorActivity, with a StickerEditorHelper as module and controller.
 * It adds no creation logic of its own and routes OK results from other screens by request code:
 * one output path changes the image, a path array sets all images, and a single path sets the blur
 * photo.
 */
package app.collage;

import android.content.Intent;
import android.os.Bundle;

import app.activity.EditorActivity;
import app.collage.editor.StickerEditorHelper;

import com.velsavex.corephoto.support.PhotoAppUtils;

public class TextEditorActivity extends EditorActivity {

    @Override
    protected void createController() {
        editorModule = new StickerEditorHelper(this);
        controller = editorModule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Used only by the 2001/1006 branch; the other branches never read it.
            String path = null;
            switch (requestCode) {
                case 2001:
                case 1006:
                    path = data.getStringExtra("INTENT_OUT_PATH");
                    // changeImage is reached through the base editor type with no cast, unlike the
                    // other two helper calls.
                    editorModule.changeImage(path);
                    break;
                case 1003:
                    String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                    ((StickerEditorHelper) editorModule).setImagePaths(paths);
                    break;
                case 1005:
                    // Exactly one path is required here; a null or multi-path result shows a toast
                    // and leaves the blurred photo as it was.
                    paths = data.getStringArrayExtra("INTENT_PATHS");
                    if (paths == null || paths.length != 1) {
                        PhotoAppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                        break;
                    }
                    ((StickerEditorHelper) editorModule).setBlurPhotoPath(paths[0]);
                    break;
                default:
                    // Request codes not listed here go to EditorActivity; results other than
                    // RESULT_OK are ignored before the switch.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }
}

/*
 * Takes single image paths returned by picker activities and hands them to the EditorMenuPage that
 * createController installs as both editor module and controller. Request code 1002 sets the path
 * as both first and second image, 3001 sets only the first and 3002 only the second; any other
 * request code goes to the superclass.
 */
package app.collage;

import android.app.Activity;
import android.content.Intent;

import app.activity.EditorActivity;
import app.editor.EditorMenuPage;

public class PhotoPickerActivity extends EditorActivity {

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // A result counts only when it is RESULT_OK, has data, and carries exactly one path under
        // INTENT_PATHS; anything else, such as a cancel or two paths, is dropped silently.
        if (reqCode == 1002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                if (paths == null || paths.length != 1) {
                    return;
                }
                ((EditorMenuPage) editorModule).setFirstImagePath(paths[0]);
                ((EditorMenuPage) editorModule).setSecondImagePath(paths[0]);
            }
        } else if (reqCode == 3001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                if (paths == null || paths.length != 1) {
                    return;
                }
                ((EditorMenuPage) editorModule).setFirstImagePath(paths[0]);
            }
        } else if (reqCode == 3002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                if (paths == null || paths.length != 1) {
                    return;
                }
                ((EditorMenuPage) editorModule).setSecondImagePath(paths[0]);
            }
        } else {
            // Only unmatched request codes reach the superclass; matched ones never do, even when
            // cancelled.
            super.onActivityResult(reqCode, resultCode, data);
        }
    }

    @Override
    protected void createController() {
        // The menu page is also the controller, and onActivityResult relies on editorModule being
        // an EditorMenuPage.
        editorModule = new EditorMenuPage(this);
        controller = editorModule;
    }

}

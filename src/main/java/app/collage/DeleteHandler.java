/*
 * Handles the result message of PhotoActivity's delete confirmation, switching on arg1 against the
 * DialogInterface button ids.
 */
package app.collage;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.velsavex.corephoto.support.PhotoAppUtils;

class DeleteHandler extends Handler {

    final PhotoActivity activity;

    DeleteHandler(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.arg1) {
            case DialogInterface.BUTTON_POSITIVE:

                // The path is read before deleting because the media store removal still needs it.
                final String delFilePath = activity.currentFile.getAbsolutePath();

                // Only a successful delete removes the media store entry, flags the gallery to
                // refresh and closes the screen. A failed delete does nothing visible.
                if (activity.currentFile.delete()) {
                    PhotoAppUtils.removeFromMediaStore(activity, delFilePath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    GalleryActivity2.shouldRefresh = true;
                    activity.finish();
                }

                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}

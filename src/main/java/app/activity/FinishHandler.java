/*
 * Reply target for the quit-without-saving dialog. It reads the clicked button from arg1 and
 * finishes the editor only for BUTTON_POSITIVE, ignoring every other value.
 */
package app.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

@SuppressWarnings({"unused"})
class FinishHandler extends Handler {
    final EditorActivity act;

    FinishHandler(EditorActivity act) {
        this.act = act;
    }

    @Override
    public void handleMessage(Message message) {
        int which = message.arg1;
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                act.finish();
            }
        }
    }
}

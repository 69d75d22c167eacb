/*
 * Handles the message from the shape editor's quit-without-saving dialog, with the pressed button
 * in arg1. The positive button finishes the activity; the negative button or any other value
 * leaves it open.
 */
package app.collage;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.os.Handler;
import android.os.Message;

class ShapeFinishHandler extends Handler {
    final ShapeEditorActivity activity;

    ShapeFinishHandler(ShapeEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case BUTTON_POSITIVE:
                activity.finish();
                break;
            case BUTTON_NEGATIVE:
                //cancel...do nothing
                break;
        }
    }
}

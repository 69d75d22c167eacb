/*
 * Receives the pressed button from the sticker editor's quit dialog through arg1. The positive
 * button finishes the activity; the negative button or any other value does nothing.
 */
package app.collage;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.os.Handler;
import android.os.Message;

class StickerFinishHandler extends Handler {
    final StickerEditorActivity activity;

    StickerFinishHandler(StickerEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case BUTTON_POSITIVE:
                activity.finish();
                break;
            case BUTTON_NEGATIVE:

                break;
        }
    }
}

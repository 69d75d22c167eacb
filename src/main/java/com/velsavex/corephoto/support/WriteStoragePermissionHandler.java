/*
 * Handles the Message that PermissionHelper gives to the storage explanation dialog, reading which
 * button was pressed from msg.arg1.
 */
package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

final class WriteStoragePermissionHandler extends Handler {

    final boolean finishOnCancel;
    final Activity activity;

    WriteStoragePermissionHandler(final boolean finishOnCancel, final Activity activity) {
        this.finishOnCancel = finishOnCancel;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case DialogInterface.BUTTON_POSITIVE:
                // OK asks for permission to write external storage under request code 101. This is
                // the same code ensureStoragePermission uses, so the activity sees one code from
                // both paths.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Cancel closes the activity only when the caller asked for that, and any other
                // button value is ignored.
                if(finishOnCancel) activity.finish();
                break;
        }
    }
}

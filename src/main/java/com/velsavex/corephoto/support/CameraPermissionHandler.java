/*
 * Handles the Message that PermissionHelper gives to the camera explanation dialog, reading which
 * button was pressed from msg.arg1.
 */
package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

final class CameraPermissionHandler extends Handler {

    final boolean finishOnCancel;
    final Activity activity;

    CameraPermissionHandler(final boolean finishOnCancel, final Activity activity) {
        this.finishOnCancel = finishOnCancel;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case DialogInterface.BUTTON_POSITIVE:
                // OK asks the system for the camera permission, and the result comes back to the
                // activity under request code 102.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                        102);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Cancel closes the activity only when the caller asked for that, and any other
                // button value is ignored.
                if(finishOnCancel) activity.finish();
                break;
        }
    }
}

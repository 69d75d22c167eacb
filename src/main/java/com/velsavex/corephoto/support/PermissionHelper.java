/*
 * Checks and requests the permissions to write external storage and to use the camera. When the
 * system says an explanation should be shown, a confirm dialog opens whose Message goes to
 * WriteStoragePermissionHandler or CameraPermissionHandler, and these make the real request on OK.
 * Otherwise the request is made at once. Results reach the activity under request code 100 (both),
 * 101 (storage) or 102 (camera).
 */
package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.collage.StringIds;

import com.velsavex.corephoto.view.ConfirmDialogBuilder;

public class PermissionHelper {

    public static boolean hasStoragePermission(Context context){
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing when write access is already granted. shouldShowRequestPermissionRationale is
     * true after an earlier denial without "don't ask again", and only in that case is the
     * explanation dialog shown before the request.
     */
    public static void ensureStoragePermission(final Activity activity, final boolean finishOnCancel) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showWriteStorageRationale(activity, finishOnCancel);
            } else {

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }
        }
    }

    /**
     * Shows the explanation dialog every time, without checking whether the permission is already
     * granted. The camera request is made only if the user presses OK. Message.obtain with the
     * handler sets it as the target, so the dialog's reply goes to that handler.
     */
    public static void requestCameraPermission(final Activity activity, final boolean finishOnCancel) {
        Message message = Message.obtain(new CameraPermissionHandler(finishOnCancel, activity));
        new ConfirmDialogBuilder(activity, StringIds.permission_camera_request,
                StringIds.permission_request_camera,
                android.R.string.cancel,
                android.R.string.ok,
                message).show();
    }

    /**
     * Runs when either permission is missing. A storage rationale takes precedence: only the
     * storage dialog is shown, and the camera is not requested in that pass. Failing that, a
     * camera rationale leads to the camera dialog alone. Only when neither rationale applies are
     * both permissions asked in one system prompt under code 100.
     */
    public static void requestCameraAndStoragePermissions(final Activity activity, final boolean finishOnCancel) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showWriteStorageRationale(activity, finishOnCancel);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA)) {

                requestCameraPermission(activity, finishOnCancel);
            } else {

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        100);
            }
        }
    }

    /**
     * Uses the same dialog pattern as requestCameraPermission, with the storage strings and the
     * storage handler, whose OK path requests under code 101.
     */
    private static void showWriteStorageRationale(final Activity activity, final boolean finishOnCancel) {
        Message message = Message.obtain(new WriteStoragePermissionHandler(finishOnCancel, activity));
        new ConfirmDialogBuilder(activity, StringIds.permission_write_request,
                StringIds.permission_request_write_external_storage,
                android.R.string.cancel,
                android.R.string.ok,
                message).show();
    }

}

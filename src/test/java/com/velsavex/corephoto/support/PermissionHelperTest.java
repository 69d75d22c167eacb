/*
 * These tests cover the PermissionHelper paths: asking for both permissions at once, asking for
 * storage alone, showing a rationale dialog first, and doing nothing once both permissions are
 * granted. Each test builds a plain Activity and reads the last permission request from
 * Robolectric's shadow.
 */
package com.velsavex.corephoto.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The permission paths the screens rest on: ask both at once, ask storage alone, explain first, or nothing when granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    @Test
    public void missingPermissionsAreAskedWithTheirRequestCodes() {
        // A freshly built activity has neither permission, which the request assertions below
        // depend on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(!PermissionHelper.hasStoragePermission(activity) && !PermissionHelper.hasCameraPermission(activity));

        // Request code 100 asks for both permissions, storage listed before camera. Request code
        // 101 asks for storage alone.
        PermissionHelper.requestCameraAndStoragePermissions(activity, true);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {STORAGE, CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        PermissionHelper.ensureStoragePermission(activity, true);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedPermissionsAskNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Once both are granted, neither call may request anything, so no request is recorded at
        // all.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE, CAMERA);
        assertTrue(PermissionHelper.hasStoragePermission(activity) && PermissionHelper.hasCameraPermission(activity));

        PermissionHelper.requestCameraAndStoragePermissions(activity, true);
        PermissionHelper.ensureStoragePermission(activity, true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void rationaleComesFirstAndCancelFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // When a rationale is due for storage, a dialog is shown instead of a request. With true
        // passed, its negative button finishes the activity. The main looper is idled so that the
        // click's effects have run before the check.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        PermissionHelper.requestCameraAndStoragePermissions(activity, true);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}

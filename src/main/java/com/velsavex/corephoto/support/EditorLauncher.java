/*
 * Routes a chosen editor button to a companion app, either handing it a photo file or just
 * launching it, and falls back to an install prompt when the target can't be reached. launchEditor
 * maps a button id to a package name and calls openEditor. For the slideshow package with a file,
 * openEditor sends the file to the "com.videolib" action. Every other case goes through
 * launchWithFile, which either sends the file with sendFileIntent or starts the app with
 * launchInstalledApp. An exception on any of these paths ends in showInstallDialog.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.collage.ViewIds;
import app.collage.StyleRes;
import app.ads.nativeads.DialogViewFactory;

import java.io.File;

public class EditorLauncher {

    /**
     * If sending to "com.videolib" throws, the install prompt is shown for the slideshow package,
     * not for "com.videolib". Without a file, the slideshow app itself is opened. Other packages
     * go straight to launchWithFile with the file, which may be null.
     */
    public static void openEditor(Activity activity, File photoFile, String packageName) {
        if (packageName.equals("com.velsavex.photoslideshow")) { // a file goes to the built-in video library first
            if (photoFile != null) {
                try {
                    sendFileIntent(activity, photoFile, "com.videolib");
                } catch (Exception e) {
                    e.printStackTrace();
                    showInstallDialog(activity, packageName);
                }
            } else {
                launchWithFile(activity, null, "com.velsavex.photoslideshow");
            }
        } else {
            launchWithFile(activity, photoFile, packageName);
        }
    }

    /**
     * An installed app is started through its launcher intent, and one without a launch intent
     * does nothing. A missing app opens its store page, first through the market: scheme and, when
     * no activity handles that, through the web URL.
     */
    public static void openApp(Activity activity, String packageName) {
        if (PhotoAppUtils.isPackageInstalled(packageName, activity)) {
            Intent launchIntent = activity.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                activity.startActivity(launchIntent);
            }
        } else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * Throwing for a missing package lets launchWithFile's catch show the install dialog. An
     * installed app without a launcher intent returns quietly with nothing started.
     */
    private static void launchInstalledApp(Context context, String packageName) throws Exception {
        if (PhotoAppUtils.isPackageInstalled(packageName, context)) {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(launchIntent);
            }
        } else {
            throw new Exception("The app not installed");
        }
    }

    /**
     * A null file means the app is just opened. Any failure, including ActivityNotFoundException
     * when no app handles the custom action, leads to the install dialog. A failure while building
     * that dialog is only logged, so this call never throws.
     */
    private static void launchWithFile(Activity activity, File photoFile, String packageName) {
        try {
            if (photoFile != null) {
                sendFileIntent(activity, photoFile, packageName);
            } else {
                launchInstalledApp(activity, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                showInstallDialog(activity, packageName);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private static void showInstallDialog(Activity activity, String packageName) {
        View dialogView = DialogViewFactory.createView(activity, packageName, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.AppCompatAlertDialogStyle)
                .setView(dialogView);
        // The size and background are changed on the shown dialog's window. The dialog takes the
        // full width, its height is fitted to the view, and a transparent background lets only the
        // custom view's own drawing show.
        AlertDialog dialog = builder.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copy the alert dialog window attributes to new layout parameter instance
            params.copyFrom(window.getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Button ids are matched one by one, and an unlisted id returns without launching anything. A
     * new editor button therefore needs its own branch here.
     */
    public static void launchEditor(Activity activity, File photoFile, int btnId) {
        String packageName;
        if (btnId == ViewIds.btn_editor_adjust) {
            packageName = "com.velsavex.photoeditor";
        } else if (btnId == ViewIds.btn_editor_square){
            packageName = "com.velsavex.squarephoto";
        } else if (btnId == ViewIds.btn_editor_mirror) {
            packageName = "com.velsavex.mirrorphoto";
        } else if (btnId == ViewIds.btn_editor_pip) {
            packageName = "com.velsavex.pip";
        } else if (btnId == ViewIds.btn_editor_mirrorblur) {
            packageName = "com.velsavex.mirrorblur";
        } else if (btnId == ViewIds.btn_editor_blurcamera) {
            packageName = "com.velsavex.blurcamera";
        } else if (btnId == ViewIds.btn_editor_blendercamera) {
            packageName = "com.velsavex.blendercamera";
        } else if (btnId == ViewIds.btn_editor_squarevideo) {
            packageName = "com.velsavex.squarevideo";
        } else if (btnId == ViewIds.btn_editor_videocollage) {
            packageName = "com.velsavex.videocollage";
        } else if (btnId == ViewIds.btn_editor_slideshow) {
            packageName = "com.velsavex.photoslideshow";
        } else if (btnId == ViewIds.btn_editor_face_camera) {
            packageName = "com.velsavex.facecamera";
        } else if (btnId == ViewIds.btn_editor_reversevideo) {
            packageName = "com.velsavex.reversevideo";
        } else if (btnId == ViewIds.btn_editor_compressvideo) {
            packageName = "com.velsavex.videocompress";
        } else {
            return;
        }
        openEditor(activity, photoFile, packageName);
    }

    /**
     * The action name is built from the target package, so "com.videolib" gives
     * "com.videolib.action.SEND". The path travels as a string under "INTENT_FILE" inside a nested
     * Bundle stored as "INTENT_BUNDLE", and the receiver must unwrap both keys. startActivity
     * throws when nothing handles the action, which the callers turn into the install dialog.
     */
    private static void sendFileIntent(Activity activity, File photoFile, String targetPackage) {
        Intent intent = new Intent(targetPackage + ".action.SEND");
        intent.setType("text/plain");
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_FILE", photoFile.getAbsolutePath());
        intent.putExtra("INTENT_BUNDLE", bundle);
        activity.startActivity(intent);
    }
}

/*
 * Sends a photo or video file to Instagram, Facebook, Twitter, WhatsApp or the system chooser as a
 * FileProvider content URI built by getShareUri. Each share that launches casts the activity to
 * BusyView and shows the busy indicator first; it is hidden here only when the launch fails.
 * Instagram and Facebook first pass through showCaptionDialog, which copies the edited caption to
 * the clipboard and dispatches on an app id: 1 for Instagram, 2 for Facebook. A Facebook share
 * that throws falls back to shareViaChooser.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import app.collage.StringIds;
import app.collage.StyleRes;
import app.activity.BusyView;

import com.crashlytics.android.Crashlytics;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

public class ShareHelper {
    /**
     * Uses app id 2, the Facebook path.
     */
    public static void shareWithCaption(Activity activity, File photoFile, String mimeType) {
        showCaptionDialog(activity, photoFile, mimeType, 2);
    }

    /**
     * The caption goes on the clipboard before launching so the user can paste it in the target
     * app. An app id other than 1 or 2 only copies it.
     */
    private static void copyCaptionAndShare(Activity activity, File photoFile, String caption, String mimeType, int appId) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(caption, caption);
        clipboard.setPrimaryClip(clip);
        switch (appId) {
            case 1: //instagram
                startInstagramShare(activity, photoFile, mimeType, caption);
                break;
            case 2: //facebook
                shareToFacebook(activity, photoFile, mimeType, caption);
                break;
        }
    }

    /**
     * The authority is this app's package name plus the suffix from getProviderSuffix. For
     * example, a file under the internal root folder gives the package name followed by
     * ".files_provider". FileProvider throws IllegalArgumentException for a file outside the paths
     * that authority serves.
     */
    public static Uri getShareUri(Activity context, File currentFile) {
        PackageInfo info = PhotoAppUtils.getPackageInfo(context);
        String providerPackageName = info.packageName + PhotoAppUtils.getProviderSuffix(context, currentFile.getPath());
        return FileProvider.getUriForFile(context, providerPackageName, currentFile);
    }

    private static void showCaptionDialog(Activity activity, File photoFile, String mimeType, int appId) {
        String title = activity.getString(StringIds.title_get_more_likes);
        String defaultCaption = activity.getString(StringIds.instagram_tag);
        // The default caption is prefilled and editable; cancelling the dialog shares nothing.
        final EditText input = new EditText(activity);
        input.setText(defaultCaption);
        new AlertDialog.Builder(activity, StyleRes.AppCompatAlertDialogStyle)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(activity.getString(StringIds.copy_and_share), (dialog, which) -> {
                    if (input.getText() != null) {
                        copyCaptionAndShare(activity, photoFile, input.getText().toString(), mimeType, appId);
                    } else {
                        copyCaptionAndShare(activity, photoFile, defaultCaption, mimeType, appId);
                    }
                })
                .setOnCancelListener((dialog) -> { })
                .show();
    }

    /**
     * Shares the file through the Facebook share dialog, falling back to the chooser on errors.
     */
    private static void shareToFacebook(Activity activity, File photoFile, String mimeType, String caption) {
        try {
            Uri fileUri = getShareUri(activity, photoFile);
            ShareContent shareContent = null;
            ((BusyView)activity).showBusy();
            if (mimeType.equals("image/*")) {
                SharePhoto photo = new SharePhoto.Builder()
                        .setImageUrl(fileUri)
                        .build();
                shareContent = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    ShareDialog.show(activity, shareContent);
                } else {
                    ((BusyView)activity).hideBusy();
                    PhotoAppUtils.showToast(activity, "Facebook not installed.");
                }
            } else if (mimeType.equals("video/*")) {
                ShareVideo video = new ShareVideo.Builder()
                        .setLocalUrl(fileUri)
                        .build();
                // Videos carry the tag string as their description.
                shareContent = new ShareVideoContent.Builder()
                        .setVideo(video)
                        .setContentDescription(activity.getString(StringIds.instagram_tag))
                        .build();
                if (ShareDialog.canShow(ShareVideoContent.class)) {
                    ShareDialog.show(activity, shareContent);
                } else {
                    ((BusyView)activity).hideBusy();
                    PhotoAppUtils.showToast(activity, "Facebook not installed.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            shareViaChooser(activity, photoFile, mimeType);
        }
    }

    public static void shareToInstagram(Activity activity, File photoFile, String mimeType) {
        if (PhotoAppUtils.isPackageInstalled("com.instagram.android", activity)) {
            showCaptionDialog(activity, photoFile, mimeType, 1);
        } else {
            PhotoAppUtils.showToast(activity, "Instagram not installed.");
        }
    }

    /**
     * Targets the Instagram package directly with the file and caption. If startActivity throws,
     * the busy indicator is hidden and the not-installed toast is shown.
     */
    private static void startInstagramShare(Activity activity, File photoFile, String mimeType, String caption) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        Uri uri = getShareUri(activity, photoFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, caption);
        shareIntent.setPackage("com.instagram.android");

        boolean launchSuccess = true;
        BusyView busyView = (BusyView) activity;
        busyView.showBusy();
        try {
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            launchSuccess = false;
        }
        if (!launchSuccess) {
            busyView.hideBusy();
            PhotoAppUtils.showToast(activity, "Instagram not installed.");
        }
    }

    public static void shareImage(Activity activity, File photoFile, String mimeType) {
        shareViaChooser(activity, photoFile, mimeType);
    }

    /**
     * Any failure in the try, including from getShareUri, is logged to Crashlytics, hides the busy
     * indicator and shows an error toast.
     */
    public static void shareViaChooser(Activity activity, File photoFile, String mimeType) {
        BusyView busyView = (BusyView) activity;
        busyView.showBusy();
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            Uri uri = getShareUri(activity, photoFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(StringIds.instagram_tag));
            activity.startActivity(Intent.createChooser(shareIntent, "Share Photo"));

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            busyView.hideBusy();
            PhotoAppUtils.showToast(activity, "Error to share the photo.");
        }
    }

    public static void shareToTwitter(Activity activity, File photoFile, String mimeType) {
        BusyView busyView = (BusyView) activity;

        busyView.showBusy();
        // Stays false when anything in the try throws, so the busy indicator is hidden only after
        // a failure.
        boolean started = false;
        try {
            Uri uri = getShareUri(activity, photoFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(StringIds.instagram_tag));
            shareIntent.setPackage("com.twitter.android");
            activity.startActivity(shareIntent);
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
            PhotoAppUtils.showToast(activity, "Twitter not installed.");
        }
        if (!started) {
            busyView.hideBusy();
        }
    }

    public static void shareToWhatsapp(Activity activity, File photoFile, String mimeType) {
        BusyView busyView = (BusyView) activity;
        busyView.showBusy();
        Uri uri = getShareUri(activity, photoFile);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(mimeType);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(StringIds.instagram_tag));
        // setPackage limits the chooser to that package's activities. If startActivity throws, the
        // busy indicator is hidden and a toast is shown.
        sendIntent.setPackage("com.whatsapp");
        try {
            activity.startActivity(Intent.createChooser(sendIntent, "Share Photo"));
        } catch (Exception e) {
            e.printStackTrace();
            busyView.hideBusy();
            PhotoAppUtils.showToast(activity, "Whatsapp not installed on your device.");
        }
    }
}

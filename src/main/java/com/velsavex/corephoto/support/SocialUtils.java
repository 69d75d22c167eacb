/*
 * Opens the app's store page, social pages, feedback mail and a share chooser. Links go through
 * openUrl and startSafely, so a device with no handler for the intent only logs the failure.
 * rateApp first tries the market scheme and falls back to the web store URL only when no app
 * handles it.
 */
package com.velsavex.corephoto.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.collage.StringIds;

/**
 * Links from the home and preview screens to the app's store page, its social pages, feedback
 * mail and an app share. Each page id comes from the app's strings.
 */
public class SocialUtils {

    /**
     * The Play Store app's page for this app, or the web store page when no market handler
     * exists.
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // Started directly, not through startSafely, so ActivityNotFoundException reaches the
            // catch below and triggers the web fallback.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "http://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openInstagram(Activity activity) {
        openUrl(activity, "https://www.instagram.com/" + activity.getString(StringIds.in_page_id));
    }

    /**
     * Takes a Context rather than an Activity, so openUrl may have to add FLAG_ACTIVITY_NEW_TASK.
     */
    public static void followFacebook(Context context) {
        openUrl(context, "https://www.facebook.com/" + context.getString(StringIds.fb_page_id));
    }

    public static void followTwitter(Activity activity) {
        openUrl(activity, "https://twitter.com/" + activity.getString(StringIds.tw_page_id));
    }

    public static void followGoogle(Activity activity) {
        openUrl(activity, "https://plus.google.com/" + activity.getString(StringIds.gp_page_id));
    }

    /**
     * The drawer's "follow us" item opens the Facebook page.
     */
    public static void followUs(Activity activity) {
        followFacebook(activity);
    }

    public static void sendFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(StringIds.feedback_email)));
        // The subject is the app name, a space, and the installed versionName.
        intent.putExtra(Intent.EXTRA_SUBJECT, PhotoAppUtils.getAppName(activity) + " "
                + PhotoAppUtils.getPackageInfo(activity).versionName);
        startSafely(activity, Intent.createChooser(intent, activity.getString(StringIds.popup_menu_feedback)));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, PhotoAppUtils.getAppName(activity));
        // The shared text is the web store link, which opens without the Play Store app.
        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        startSafely(activity, Intent.createChooser(intent, activity.getString(StringIds.share_with)));
    }

    private static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. An
        // Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startSafely(context, intent);
    }

    private static void startSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure is only logged; the caller gets no sign that nothing opened.
            e.printStackTrace();
        }
    }
}

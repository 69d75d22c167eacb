// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): writes to android.util.Log
// instead of reporting to a server.
package com.crashlytics.android;

import android.util.Log;

/**
 * Crash and log reporting, written to the device log under the tag "Crashlytics" (or the given
 * tag).
 */
public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        // Real Crashlytics keeps this out of logcat.
        Log.i(TAG, String.valueOf(msg));
    }

    /** Priorities below Log.VERBOSE are written as VERBOSE. */
    public static void log(int priority, String tag, String msg) {
        Log.println(Math.max(priority, Log.VERBOSE), tag != null ? tag : TAG, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}

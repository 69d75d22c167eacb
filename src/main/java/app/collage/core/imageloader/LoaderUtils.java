package app.collage.core.imageloader;

import android.os.StrictMode;

/**
 * Set-up for screens that load thumbnails: disk and network access on the main thread, which
 * the thumbnail loader must keep to its worker threads, is reported in the log.
 */
public class LoaderUtils {

    /**
     * Sets the policy for the calling thread only, so it must be called on the main thread.
     * penaltyLog only logs and does not crash.
     */
    public static void init() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build());
    }
}

/*
 * Video lifecycle callback for AdMob native ads. It only logs when playback ends, then defers to
 * the default handling.
 */
package app.ads.nativeads;

import app.core.util.Logger;

import com.google.android.gms.ads.VideoController;

final class VideoEndListener extends VideoController.VideoLifecycleCallbacks {
    VideoEndListener() {
    }

    @Override
    public void onVideoEnd() {
        Logger.debug("AdRenderUtils", "Video status: Video playback has ended.");
        super.onVideoEnd();
    }
}

// Stand-in for Google Mobile Ads (com.google.android.gms.ads.VideoController): placeholder ads
// carry no video.
package com.google.android.gms.ads;

import android.util.Log;

/**
 * Video controller of a native ad. The placeholder ads have no video, so the callbacks are kept
 * and never fired.
 */
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent() {
        // Always false here; the real controller reports whether the ad has video.
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
            Log.v("VideoController", "onVideoEnd()");
        }
    }
}

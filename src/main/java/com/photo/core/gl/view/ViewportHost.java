package com.photo.core.gl.view;

import app.core.pipview.base.RenderSurfaceView;

/**
 * A GL view that can render offscreen at a given size: the listener draws into the bound
 * framebuffer once its size is set, and the result comes back as a bitmap.
 */
public interface ViewportHost {

    /** Draws into the offscreen framebuffer; called on the GL thread with its size. */
    interface ViewportListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * draw runs on the GL thread at width × height, then callback receives the framebuffer as a
     * bitmap.
     */
    void captureOffscreen(int width, int height, ViewportListener draw, RenderSurfaceView.BitmapListener callback);
}

/*
 * Adds nothing to BlurEditorView; the constructor only passes its arguments on, so all behaviour
 * is inherited.
 */
package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.BlurEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * Blender preview of two photos.
 */
public class DualBlendView extends BlurEditorView {

    public DualBlendView(Context context, PipConfig listener, StringBuilder logInfo) {
        // Unlike CameraEditorView, passes no camera-feed flag.
        super(context, listener, logInfo);
    }
}

package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.BlurEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * Preview of the camera-fed editors (half effect, blender camera): the live camera with its
 * cascade.
 */
public class CameraEditorView extends BlurEditorView {

    public CameraEditorView(Context context, PipConfig listener, StringBuilder logInfo) {
        // true turns on the live camera feed under the layers.
        super(context, listener, logInfo, true);
    }
}

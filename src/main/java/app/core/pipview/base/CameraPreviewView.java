package app.core.pipview.base;

import android.content.Context;

import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * TODO
 */
public class CameraPreviewView extends OverlayEditorView {

    public CameraPreviewView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }
}

package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.BlurEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * Preview of the mirror editors: the photo with its cascade of smaller copies.
 */
public class CascadeEditorView extends BlurEditorView {

    public CascadeEditorView(Context context, PipConfig listener, StringBuilder logInfo) {
        // There is no camera feed; the preview works on a photo.
        super(context, listener, logInfo);
    }
}

package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.BlurEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * Preview of the square editor: the photo with its cascade over a background.
 */
public class CascadeOperation extends BlurEditorView {

    public CascadeOperation(Context context, PipConfig listener, StringBuilder logInfo) {
        // There is no camera feed; the preview works on a photo.
        super(context, listener, logInfo);
    }
}

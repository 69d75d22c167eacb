package app.collage.main.preview;

import android.content.Context;

import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * TODO
 */
public class CollageGridView extends OverlayEditorView {

    public CollageGridView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }
}

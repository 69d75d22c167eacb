package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * Preview of the filter editor: the photo with the chosen filter, text and stickers.
 */
public class FiltersEditorView extends OverlayEditorView {

    /**
     * Hands the host callbacks and logInfo to OverlayEditorView unchanged.
     */
    public FiltersEditorView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }
}

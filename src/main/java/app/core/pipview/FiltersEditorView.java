package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * TODO
 */
public class FiltersEditorView extends OverlayEditorView {

    public FiltersEditorView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }
}

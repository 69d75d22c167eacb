package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * TODO
 */
public class QuadBlendView extends OverlayEditorView {

    public QuadBlendView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }
}

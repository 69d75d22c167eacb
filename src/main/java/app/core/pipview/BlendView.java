package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * Preview of the blend editor: the photo with a blender picture blended over it.
 */
public class BlendView extends OverlayEditorView {

    public BlendView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }

    /** Lays the photo out again and redraws. */
    public void refresh() {
        // The layout pass and the render request both run on the GL thread, so the redraw sees the
        // updated overlays.
        queueEvent(() -> {
            updateOverlays();
            requestRender();
        });
    }
}

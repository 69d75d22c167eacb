/*
 * Blender preview for three photos; it adds nothing to BlurEditorView, which does all the stacking
 * and blending.
 */
package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.BlurEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * Blender preview of three photos.
 */
public class TripleBlendView extends BlurEditorView {

    /**
     * The public parent constructor passes cameraFeed false, so this preview draws photos only.
     */
    public TripleBlendView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }
}

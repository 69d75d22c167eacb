/*
 * Blender preview for four photos; every layering, blend, blur and cascade behaviour comes from
 * BlurEditorView.
 */
package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.BlurEditorView;
import app.core.pipview.callback.PipConfig;

/**
 * Blender preview of four photos.
 */
public class QuadBlendView extends BlurEditorView {

    /**
     * Uses the public parent constructor, so the preview opens no camera.
     */
    public QuadBlendView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }
}

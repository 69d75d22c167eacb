package com.photo.core.gl.view;

import android.graphics.RectF;

import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.EditLayer;

import java.util.List;

/**
 * A preview holding photo layers: its layers, the selected one, the selected layer's bounds and
 * the blurred-photo backgrounds its photos offer.
 */
public interface OverlayHost {

    List<EditLayer> getOverlays();

    /**
     * The layer whose bounds getViewPort reports.
     */
    EditLayer getSelectedOverlay();

    /**
     * Changes which layer getViewPort describes.
     */
    void setSelectedOverlay(EditLayer overlay);

    /** The selected layer's bounds in view pixels, null without a selection. */
    RectF getViewPort();

    /** One blurred-photo background per photo layer. */
    List<Operation> getBlurBgOps();
}

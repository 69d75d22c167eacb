package app.collage.main.preview;

import android.content.Context;
import android.graphics.RectF;

import app.collage.data.operation.template.collage.CollageLayout;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.CollageEditorView;
import app.core.pipview.callback.PipConfig;
import app.core.pipview.operation.Operation;

import com.velsavex.corephoto.support.layout.GridTemplate;

/**
 * Collage preview of the grid collage editor: the cells of the chosen layout, each a placeholder
 * that takes a photo. The selected cell's bounds drive the resize handles.
 */
public class CollageGridView extends CollageEditorView {

    public CollageGridView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }

    @Override
    protected PlaceholderOverlay createCell(String path, int index) {
        return new PlaceholderOverlay(path, index);
    }

    /** A grid template or a collage layout; other operations are ignored. */
    public void setLayout(Operation layout) {
        if (layout instanceof GridTemplate) {
            // A null current layout marks the first layout, which takes the photos given so far
            // instead of the photos in the current cells.
            setCells(layout, ((GridTemplate) layout).getCells(), this.layout == null);
        } else if (layout instanceof CollageLayout) {
            setLayout((CollageLayout) layout, this.layout == null);
        }
    }

    /** Redraws after the geometry changed. */
    public void invalidateLayout() {
        // Geometry is recomputed on the GL thread, where the cell frames are read for drawing.
        queueEvent(this::updateLayoutGeometry);
        requestRender();
    }

    /** Replaces the first photo. */
    public void setImagePath(String path) {
        setFirstImage(path);
    }

    /** Replaces the selected cell's photo (the first cell's without a selection). */
    public void changeImage(String path) {
        if (selectedOverlay instanceof PlaceholderOverlay) {
            setCellImage((PlaceholderOverlay) selectedOverlay, path);
        } else {
            setFirstImage(path);
        }
    }

    public boolean canGoBack() {
        // This also clears a selection when there is one. True means the back press was used up.
        return handleBack();
    }

    /**
     * The selected cell in 0..1 layout units: left, top counted from the bottom, width, height;
     * null without a selected cell.
     */
    @Override
    public RectF getViewPort() {
        // Without a surface size the ratios below would be infinite or NaN.
        if (!(selectedOverlay instanceof PlaceholderOverlay) || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return null;
        }
        RectF frame = ((PlaceholderOverlay) selectedOverlay).getFrame();
        // Top is flipped to count from the bottom. A 200x100 frame at left 100, bottom 400 on a
        // 1000x800 surface gives (0.1, 0.5, 0.2, 0.125).
        return new RectF(frame.left / surfaceWidth, 1 - frame.bottom / surfaceHeight,
                frame.width() / surfaceWidth, frame.height() / surfaceHeight);
    }
}

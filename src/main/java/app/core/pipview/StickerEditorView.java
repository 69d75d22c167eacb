package app.core.pipview;

import android.content.Context;
import android.graphics.RectF;

import app.collage.core.pipview.layer.target.StickerTarget;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.callback.PipConfig;
import app.core.pipview.operation.Operation;

/**
 * Collage preview of the sticker collage editor: photo cells on a background operation, with a
 * coloured border, stickers and text on top.
 */
public class StickerEditorView extends CollageEditorView {

    /**
     * The places of the cells are set by addOverlays when no layout is given.
     */
    public StickerEditorView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
    }

    @Override
    protected PlaceholderOverlay createCell(String path, int index) {
        return new StickerTarget(path, index);
    }

    /** The free collage has no layout: each photo gets a place of its own, staggered from the top left. */
    @Override
    public void addOverlays(String... paths) {
        super.addOverlays(paths);
        int n = pendingPaths.size();
        // Places are built only without a layout and with at least one photo pending.
        if (layout == null && n > 0) {
            RectF[] places = new RectF[n];
            for (int i = 0; i < n; i++) {
                // Offsets spread evenly from 0 to 0.5, so the last half-size place ends at 1:
                // three photos get 0, 0.25 and 0.5. A single photo sits centred at 0.25.
                float offset = n > 1 ? i * 0.5f / (n - 1) : 0.25f;
                places[i] = new RectF(offset, offset, offset + 0.5f, offset + 0.5f);
            }
            setCells(null, places, true);
        }
    }

    /** The free collage has no empty cells: each photo added becomes a free cell of its own. */
    @Override
    public void addImages(String[] paths) {
        addOverlays(paths);
    }

    /** The room left for photos: the collage pick's limit of 15 less the photos it holds. */
    @Override
    public int getNumOfEmptyOverlays() {
        return 15 - overlays.size();
    }

    /** The background picture behind the cells. */
    public void setBgOperation(Operation operation) {
        setBackground(operation, 0);
    }

    /** The border shows the background colour (RGB). */
    public void setBorderColor(int color) {
        // The top byte is cleared, so any alpha in color is dropped.
        scene.setBackgroundColor(color & 0xffffff);
        requestRender();
    }

    /** Selects cell index, or nothing for -1. */
    public void setCurOverlayId(int index) {
        // An index out of range clears selectedOverlay but leaves currentOverlay as it was.
        selectedOverlay = index >= 0 && index < overlays.size() ? overlays.get(index) : null;
        if (index >= 0 && index < overlays.size()) {
            currentOverlay = (PlaceholderOverlay) overlays.get(index);
        }
        requestRender();
    }
}

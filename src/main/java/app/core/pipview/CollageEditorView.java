package app.core.pipview;

import android.content.Context;
import android.graphics.RectF;

import app.collage.core.pipview.layer.target.CollageTarget;
import app.collage.data.operation.template.collage.CollageLayout;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.base.CameraPreviewView;
import app.core.pipview.callback.PipConfig;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.EditLayer;

import com.photo.core.gl.overlay.part.PartOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Collage preview: the layout's cells, each a photo layer clipped to its rectangle, separated by
 * a border of the background colour. Photos fill the cells in order; empty cells wait for
 * addImage.
 */
public class CollageEditorView extends CameraPreviewView {
    /** The layout operation and its cells (0..1, y down). */
    protected Operation layout;
    /**
     * This stays empty until a layout is set, so geometry updates place nothing before then.
     */
    protected RectF[] cells = new RectF[0];
    protected final List<String> pendingPaths = new ArrayList<>();
    /** Border between cells, as a share of the shorter side. */
    protected float borderWidth = 0.02f;
    /** Corner radius of the cells, as a share of the shorter side. */
    protected float borderRadius;

    public CollageEditorView(Context context, PipConfig listener, StringBuilder logInfo) {
        // Builds the preview without a camera feed.
        this(context, listener, logInfo, false);
    }

    /** With cameraFeed the preview shows the live camera under its layers. */
    protected CollageEditorView(Context context, PipConfig listener, StringBuilder logInfo, boolean cameraFeed) {
        super(context, listener, logInfo, cameraFeed);
    }

    /** The cell layer for cell i; subclasses make their own kind. */
    protected PlaceholderOverlay createCell(String path, int index) {
        return new CollageTarget(path, index);
    }

    /** The photos go into the cells in order; they are kept until a layout is set. */
    @Override
    public void addOverlays(String... paths) {
        // A null array adds nothing.
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            pendingPaths.add(path);
        }
        if (layout != null) {
            // The cells are rebuilt as a first layout, so they take the pending photos from the
            // start, the new ones included.
            setCells(layout, cells, true);
        }
    }

    /**
     * Builds one cell per layout rectangle. The photos of the current cells stay in their order
     * (or, on the first layout, the photos given so far); extra photos are kept for later.
     */
    public void setLayout(CollageLayout layout, boolean firstLayout) {
        if (layout != null) {
            // A null layout is ignored and the current cells stay.
            setCells(layout, layout.getCells(), firstLayout);
        }
    }

    /** As setLayout, for any layout operation with its cells. */
    protected void setCells(Operation layout, RectF[] layoutCells, boolean firstLayout) {
        // Layout and cells are set on the calling thread, and the GL event queued below reads
        // them.
        this.layout = layout;
        this.cells = layoutCells;
        final List<String> paths = new ArrayList<>();
        // Current photos carry over unless this is a first layout over existing cells. Empty cells
        // are skipped, so the photos move up to close any gaps.
        if (!firstLayout || overlays.isEmpty()) {
            for (EditLayer overlay : overlays) {
                String path = overlay.getPath();
                if (path != null && path.length() > 0) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            // Pending photos are used only when no current photo was carried over.
            paths.addAll(pendingPaths);
        }
        final List<EditLayer> cellLayers = new ArrayList<>();
        for (int i = 0; i < layoutCells.length; i++) {
            // Cells past the photo count start empty, and photos past the cell count get no cell.
            cellLayers.add(createCell(i < paths.size() ? paths.get(i) : null, i));
        }
        // The overlays list is swapped at once on this thread. The old layers are released and the
        // new ones loaded on the GL thread, which owns their GL resources.
        final List<EditLayer> old = overlays;
        overlays = cellLayers;
        // The first cell becomes current and the selection is cleared, because the old selected
        // layer is about to be released.
        currentOverlay = cellLayers.isEmpty() ? null : (PlaceholderOverlay) cellLayers.get(0);
        selectedOverlay = null;
        queueEvent(() -> {
            for (EditLayer overlay : old) {
                overlay.release();
            }
            for (EditLayer cell : cellLayers) {
                cell.init();
                cell.load(screenWidth, screenHeight);
            }
            updateLayoutGeometry();
            requestRender();
        });
    }

    public Operation getLayout() {
        return layout;
    }

    /** Places every cell on its rectangle, inset by half the border on each side. */
    public void updateLayoutGeometry() {
        // Without a surface size the frames would be zero-sized, so nothing is placed.
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        // Half the border on each side gives a full border between neighbours. 0.02 on a 1000x800
        // surface is 16 px, 8 per side.
        float border = borderWidth * Math.min(surfaceWidth, surfaceHeight) / 2;
        for (int i = 0; i < overlays.size() && i < cells.length; i++) {
            RectF cell = cellRect(i);
            PlaceholderOverlay overlay = (PlaceholderOverlay) overlays.get(i);
            // The surface size is truncated to whole pixels before the frame is set, so the fit
            // uses the current size.
            overlay.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
            overlay.setFrame(new RectF(cell.left * surfaceWidth + border, cell.top * surfaceHeight + border,
                    cell.right * surfaceWidth - border, cell.bottom * surfaceHeight - border));
        }
    }

    /** Cell i of the layout in 0..1 coordinates, y down. */
    protected RectF cellRect(int i) {
        // updateLayoutGeometry reads each rectangle only through this method, so overriding it
        // changes where the cells go.
        return cells[i];
    }

    @Override
    protected void updateOverlays() {
        super.updateOverlays();
        // The cells are placed on their frames again after the base update.
        updateLayoutGeometry();
    }

    /** Puts the photo into the first empty cell; without one it is kept for a later layout. */
    public void addImage(String path) {
        for (EditLayer overlay : overlays) {
            PlaceholderOverlay cell = (PlaceholderOverlay) overlay;
            if (cell.isEmpty()) {
                setCellImage(cell, path);
                return;
            }
        }
        pendingPaths.add(path);
    }

    /** The photos fill the empty cells in order (addImage per photo would find the same cell empty until the GL thread fills it). */
    public void addImages(String[] paths) {
        int next = 0;
        for (EditLayer overlay : overlays) {
            // Photos beyond the empty cells are dropped and, unlike in addImage, not kept as
            // pending.
            if (next < paths.length && ((PlaceholderOverlay) overlay).isEmpty()) {
                setCellImage((PlaceholderOverlay) overlay, paths[next++]);
            }
        }
    }

    @Override
    public void setImage(String path) {
        setFirstImage(path);
    }

    /** Replaces the first cell's photo. */
    public void setFirstImage(String path) {
        // The first pending photo is replaced too, so a later first layout starts with this one.
        // Nothing is added when none is pending.
        if (!pendingPaths.isEmpty()) {
            pendingPaths.set(0, path);
        }
        if (!overlays.isEmpty()) {
            setCellImage((PlaceholderOverlay) overlays.get(0), path);
        }
    }

    protected void setCellImage(final PlaceholderOverlay cell, final String path) {
        queueEvent(() -> {
            // The path is set, then the old texture released, then the new one loaded at screen
            // size, all on the GL thread in that order.
            cell.setImagePath(path);
            cell.release();
            cell.load(screenWidth, screenHeight);
            cell.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
            // Setting the frame again refits the new bitmap to cover its cell.
            updateLayoutGeometry();
            requestRender();
        });
    }

    public int getNumOfEmptyOverlays() {
        int count = 0;
        for (EditLayer overlay : overlays) {
            // Cells are counted by path, so a cell whose fill is still queued counts as empty.
            if (((PlaceholderOverlay) overlay).isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /** Back clears a selected cell first; returns whether it did. */
    public boolean handleBack() {
        if (selectedOverlay != null) {
            selectedOverlay = null;
            // The listener learns of the cleared selection through null.
            listener.onOverlaySelected(null);
            requestRender();
            return true;
        }
        return false;
    }

    /**
     * Swaps the photos of two cells: the layers change places and each takes its new cell's index;
     * a selected cell stays selected.
     */
    @Override
    public void swapOverlays(int pos1, int pos2) {
        // The index is taken before the swap, so the selection stays on the cell. Selecting cell 1
        // and swapping 1 and 3 leaves cell 1 selected, now holding the photo from cell 3.
        int selected = overlays.indexOf(selectedOverlay);
        super.swapOverlays(pos1, pos2);
        if (selected == pos1 || selected == pos2) {
            selectedOverlay = overlays.get(selected);
        }
        ((PartOverlay) overlays.get(pos1)).setPartIndex(pos1);
        ((PartOverlay) overlays.get(pos2)).setPartIndex(pos2);
        // Each swapped layer now carries its new cell's index, so the frames are placed again.
        queueEvent(this::updateLayoutGeometry);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // Only the geometry changes here; the photos are refitted to the newly inset cells.
        queueEvent(this::updateLayoutGeometry);
        requestRender();
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        // Unlike the border width, this queues no geometry update.
        requestRender();
    }
}

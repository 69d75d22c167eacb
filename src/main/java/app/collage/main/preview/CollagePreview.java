package app.collage.main.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import app.core.pipview.CollageEditorView;
import app.core.pipview.callback.PipConfig;
import app.core.pipview.operation.Operation;
import app.collage.data.operation.template.collage.CollageLayout;
import app.collage.main.preview.layer.overlay.PlaceholderOverlay;
import app.core.pipview.overlay.core.EditLayer;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.layout.GridTemplate;

import java.io.File;
import java.io.IOException;

/**
 * Collage preview of the camera collage: the live camera and the chosen grid's cells over a
 * background colour.
 * A colour above 0xffffff stands for a background picked by index (colour - 0x1000000) rather
 * than an RGB value.
 */
public class CollagePreview extends CollageEditorView {
    /**
     * Colours from this value up are background indices, so 0x1000003 is index 3.
     */
    public static final int INDEXED_COLOR = 0x1000000;

    private int color;

    public CollagePreview(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo, true);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // An indexed colour leaves the scene background as it was and only the stored value
        // changes. For an RGB value, & 0xffffff drops the alpha byte.
        if (color < INDEXED_COLOR) {
            scene.setBackgroundColor(color & 0xffffff);
        }
        requestRender();
    }

    /** The index of an indexed background colour, -1 for an RGB colour. */
    public int getColorIndex() {
        return color >= INDEXED_COLOR ? color - INDEXED_COLOR : -1;
    }

    /** Lays the cells out again and redraws. */
    public void refreshView() {
        queueEvent(this::updateLayoutGeometry);
        requestRender();
    }

    /** A collage layout among the operations becomes the grid; the rest go to the photos. */
    @Override
    public void setOperation(Operation... operations) {
        if (operations != null) {
            for (Operation op : operations) {
                // op != layout skips the layout already shown, so passing the same operations
                // again keeps the cells and their photos.
                if (op instanceof GridTemplate && op != layout) {
                    setCells(op, ((GridTemplate) op).getCells(), layout == null);
                } else if (op instanceof CollageLayout && op != layout) {
                    setLayout((CollageLayout) op, layout == null);
                }
            }
        }
        // All operations, the layout included, still reach the superclass.
        super.setOperation(operations);
    }

    /**
     * Each shot fills the first empty cell with what the camera showed there and reports no picture
     * yet; the shot for the last cell asks for one more frame, the finished collage, which is
     * reported and leaves the cells empty for the next collage.
     */
    @Override
    protected void onFrameCaptured(Bitmap frame) {
        PlaceholderOverlay cell = null;
        for (EditLayer overlay : overlays) {
            // The cell == null test keeps the first empty cell and passes over later ones.
            if (cell == null && ((PlaceholderOverlay) overlay).isEmpty()) {
                cell = (PlaceholderOverlay) overlay;
            }
        }
        // With no empty cell, the frame is the finished collage and goes to the superclass. The
        // cells are emptied only when a frame actually arrived.
        if (cell == null || frame == null) {
            super.onFrameCaptured(frame);
            for (int i = 0; frame != null && i < overlays.size(); i++) {
                setCellImage((PlaceholderOverlay) overlays.get(i), null);
            }
            return;
        }
        Rect rect = new Rect();
        cell.getFrame().round(rect);
        // intersect clips the cell to the frame. A cell wholly outside the frame leaves the rect
        // unchanged and the whole frame is used.
        Bitmap shot = rect.intersect(0, 0, frame.getWidth(), frame.getHeight())
                ? Bitmap.createBitmap(frame, rect.left, rect.top, rect.width(), rect.height()) : frame;
        // There is one file per cell index, so the next collage overwrites the same files.
        String path = new File(getContext().getCacheDir(), "collage_cell_" + overlays.indexOf(cell) + ".jpg").getPath();
        // This is counted before the cell is filled. setCellImage only queues the fill, so this
        // cell still counts as empty here.
        boolean lastCell = getNumOfEmptyOverlays() == 1;
        try {
            PhotoAppUtils.getSharedInstance().saveBitmap(shot, path, false);
            setCellImage(cell, path);
        } catch (IOException e) {
            logError(e);
            // A failed save is not treated as the last cell. The shot is reported as no picture,
            // and the cell keeps no new photo.
            lastCell = false;
        }
        if (lastCell) {
            // One more frame is rendered and captured with every cell filled. capturePending stays
            // set for it.
            requestRender();
        } else {
            // Clearing capturePending lets the next shot start.
            capturePending = false;
            listener.onImageReady(null);
        }
    }
}

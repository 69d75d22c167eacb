package app.collage.main.preview;

import android.content.Context;

import app.core.pipview.CollageEditorView;
import app.core.pipview.callback.PipConfig;
import app.core.pipview.operation.Operation;
import app.collage.data.operation.template.collage.CollageLayout;

import com.velsavex.corephoto.support.layout.GridTemplate;

/**
 * Collage preview of the camera collage: the live camera and the chosen grid's cells over a
 * background colour.
 * A colour above 0xffffff stands for a background picked by index (colour - 0x1000000) rather
 * than an RGB value.
 */
public class CollagePreview extends CollageEditorView {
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
        if (color < INDEXED_COLOR) {
            scene.setBackgroundType(color & 0xffffff);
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
                if (op instanceof GridTemplate && op != layout) {
                    setCells(op, ((GridTemplate) op).getCells(), layout == null);
                } else if (op instanceof CollageLayout && op != layout) {
                    setLayout((CollageLayout) op, layout == null);
                }
            }
        }
        super.setOperation(operations);
    }
}

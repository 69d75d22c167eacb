package app.core.pipview.layer;

import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.BaseOverlay;

/**
 * The frame drawn over the whole picture: the frame operation's texture stretched over the
 * surface. Setting an operation loads its picture on the GL thread; null removes the frame.
 */
public class FrameLayer extends BaseOverlay {

    public FrameLayer() {
        super(null, 0, 0, 1);
    }

    @Override
    public void setOperations(Operation... operations) {
        super.setOperations(operations);
        // Only the first operation counts; null or an empty array removes the frame.
        Operation op = operations != null && operations.length > 0 ? operations[0] : null;
        String path = null;
        if (op != null) {
            // Prefers the first applied path and falls back to the thumbnail when there is none.
            path = op.getPaths() != null && op.getPaths().length > 0 ? op.getPaths()[0] : op.getThumbPath();
        }
        setImagePath(path);
        release();
        // The previous picture is dropped before any new load.
        setImage(null);
        // Before init, with the program still 0, only the path is kept and init loads it.
        if (path != null && program != 0) {
            load(0, 0);
        }
    }

    /** Sets up GL and loads a frame that was set before. */
    @Override
    public void init() {
        super.init();
        if (imagePath != null) {
            release();
            load(0, 0);
        }
    }

    @Override
    protected void fitContent() {
        // Stretched to the surface, ignoring the picture's aspect ratio.
        contentWidth = surfaceWidth;
        contentHeight = surfaceHeight;
    }
}

package app.core.pipview;

import android.content.Context;

import app.core.pipview.base.CameraPreviewView;
import app.core.pipview.callback.PipConfig;
import app.core.pipview.layer.image.MaskShapeLayer;
import app.core.pipview.operation.Operation;

/**
 * Preview of the main shape editor: the photo with a shape picture (the shape operation's first
 * path) drawn over it.
 */
public class MainOperation extends CameraPreviewView {
    protected MaskShapeLayer shapeLayer;
    protected Operation shape;

    public MainOperation(Context context, PipConfig listener, StringBuilder logInfo) {
        // The plain shape editor opens no camera; ShapeOperation passes true instead.
        this(context, listener, logInfo, false);
    }

    /** With cameraFeed the preview shows the live camera under its layers. */
    protected MainOperation(Context context, PipConfig listener, StringBuilder logInfo, boolean cameraFeed) {
        super(context, listener, logInfo, cameraFeed);
    }

    @Override
    protected void initGL() {
        super.initGL();
        shapeLayer = new MaskShapeLayer();
        shapeLayer.setup();
        // A shape set before the GL surface existed found no layer to load into, so it is loaded
        // here.
        if (shape != null) {
            loadShape();
        }
    }

    public Operation getShape() {
        return shape;
    }

    /** Takes the shape and loads its picture on the GL thread. */
    public void setShape(Operation shape) {
        this.shape = shape;
        queueEvent(() -> {
            // shapeLayer is null until initGL has run; initGL then loads the stored shape itself.
            if (shapeLayer != null) {
                loadShape();
            }
            requestRender();
        });
    }

    private void loadShape() {
        String[] paths = shape == null ? null : shape.getPaths();
        // Only the first path is shown; a null shape, null paths or empty paths set no picture.
        shapeLayer.setImagePath(paths != null && paths.length > 0 ? paths[0] : null);
        shapeLayer.reload();
        // Sized after reload so the new picture fits the current surface, cut to whole pixels.
        shapeLayer.setViewSize((int) surfaceWidth, (int) surfaceHeight);
    }

    @Override
    protected void prepareFrame() {
        super.prepareFrame();
        // Drawn after the base frame, so the shape lies over the photo; a null shape draws
        // nothing.
        if (shapeLayer != null && shape != null) {
            shapeLayer.draw();
        }
    }

    @Override
    public void onViewportChanged() {
        super.onViewportChanged();
        if (shapeLayer != null) {
            shapeLayer.setViewSize((int) surfaceWidth, (int) surfaceHeight);
        }
    }
}

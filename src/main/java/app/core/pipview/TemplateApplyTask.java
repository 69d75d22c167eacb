/*
 * Applies a shape template when run from queueEvent. It loads the mask overlay from the template's
 * first path and a mask bitmap from its second, then recycles the previous bitmap once the new one
 * is loaded. It sizes the stencil renderer and sets the region count before redrawing, and it
 * hides the progress indicator on every path.
 */
package app.core.pipview;

import android.graphics.Bitmap;

import app.core.pipview.operation.Operation;
import app.core.pipview.operation.shape.ShapeTemplate;

import com.velsavex.corephoto.support.PhotoAppUtils;

class TemplateApplyTask implements Runnable {
    private final PipEditorView view;
    private final Operation operation;

    TemplateApplyTask(PipEditorView view, Operation operation) {
        this.view = view;
        this.operation = operation;
    }

    @Override
    public void run() {
        // Sampling factor of the mask bitmap
        view.sampleFactor = 1;
        if (view.surfaceWidth > 1000) {
            view.sampleFactor = 1;
        }

        // A null template, or mask layers that initGL has not made yet, skips all template work;
        // only the progress is hidden.
        if (operation != null && view.maskOverlay != null && view.stencilRenderer != null) {
            view.maskOverlay.setImagePath(operation.getPaths()[0]);
            view.maskOverlay.reload();
            view.maskOverlay.setViewSize((int)view.surfaceWidth, (int)view.surfaceHeight);

            Bitmap maskBitmap = PhotoAppUtils.getSharedInstance().loadScaledAsset(operation.getPaths()[1], view.sampleFactor, false);
            if (view.maskBitmap != null) {
                view.maskBitmap.recycle();
            }
            view.maskBitmap = maskBitmap;

            view.stencilRenderer.setSurfaceSize((float)(int)view.surfaceWidth, (float)(int)view.surfaceHeight);
            view.stencilRenderer.setImage(maskBitmap);
            view.stencilRenderer.setViewSize((int)view.surfaceWidth, (int)view.surfaceHeight);

            // The operation must be a ShapeTemplate here, or the cast throws; the crop and the
            // background reset run only for a new template object.
            view.stencilCount = ((ShapeTemplate)operation).getShapeCount();
            if (view.currentTemplate != operation) {
                view.computeCropRect();
                view.backgroundLayer.reset();
                view.currentTemplate = operation;
            }
            view.requestRender();
        }
        view.listener.hideProgress();
    }
}

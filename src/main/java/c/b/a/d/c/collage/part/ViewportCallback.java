package c.b.a.d.c.collage.part;

import android.opengl.GLES20;

import app.core.pipview.operation.Operation;
import com.photo.core.gl.overlay.FrameRenderer;
import app.core.pipview.overlay.core.BaseOverlay;
import com.photo.core.gl.overlay.part.PhotoOverlay;
import com.photo.core.gl.view.ViewportHost;

/**
 * Draws the chosen operation into a frame sized to the capture surface when its size is known.
 */
class ViewportCallback implements ViewportHost.ViewportListener {
    final PartHelper helper;
    final Operation operation;

    ViewportCallback(PartHelper helper, Operation operation) {
        this.helper = helper;
        this.operation = operation;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The names are crossed: dstWidth holds the output height, and the renderer takes
        // (dstHeight, dstWidth), so it gets (width, height).
        int dstWidth = ((PhotoOverlay) this.helper.selectedOverlay).getOutputHeight();
        int dstHeight = ((BaseOverlay) this.helper.selectedOverlay).getOutputWidth();
        FrameRenderer renderer = new FrameRenderer(dstHeight, dstWidth);
        renderer.setSize((float) width, (float) height);
        renderer.render(new Operation[]{this.operation});
        renderer.execute();
    }
}

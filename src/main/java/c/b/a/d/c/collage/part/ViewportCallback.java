/*
 * Called during the offscreen capture that PartHelper.applyEffectAt starts, to draw the chosen
 * effect. It sizes the GL viewport to the capture, builds a FrameRenderer at the selected
 * overlay's output size and runs the single operation through it.
 */
package c.b.a.d.c.collage.part;

import android.opengl.GLES20;

import app.core.pipview.operation.Operation;
import com.photo.core.gl.overlay.FrameRenderer;
import app.core.pipview.overlay.core.BaseOverlay;
import com.photo.core.gl.overlay.part.PhotoOverlay;
import com.photo.core.gl.view.ViewportHost;

class ViewportCallback implements ViewportHost.ViewportListener {
    final PartHelper helper;
    final Operation operation;

    ViewportCallback(PartHelper helper, Operation operation) {
        this.helper = helper;
        this.operation = operation;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Set first so that the drawing below fills the width by height the capture asked for.
        GLES20.glViewport(0, 0, width, height);
        int outputHeight = ((PhotoOverlay) this.helper.selectedOverlay).getOutputHeight();
        int outputWidth = ((BaseOverlay) this.helper.selectedOverlay).getOutputWidth();
        FrameRenderer renderer = new FrameRenderer(outputWidth, outputHeight);
        // The output size comes from the overlay and the target size from this callback, so the
        // two are set separately.
        renderer.setSize(width, height);
        renderer.render(new Operation[]{this.operation});
        renderer.execute();
    }
}

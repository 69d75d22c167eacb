/*
 * Runnable that BlurMenuController queues on the editor's event queue; it replaces the selected
 * BlurOverlay's operations with a one-element array holding the chosen effect, then asks for a
 * redraw.
 */
package c.b.a.d.c.collage.menu;

import app.core.pipview.operation.Operation;
import com.photo.core.gl.overlay.blur.BlurOverlay;

class OverlayRenderTask implements Runnable {
    final BlurMenuController controller;
    final Operation operation;

    OverlayRenderTask(BlurMenuController controller, Operation operation) {
        this.controller = controller;
        this.operation = operation;
    }

    @Override
    public void run() {
        ((BlurOverlay) this.controller.selectedOverlay).setOperations(new Operation[]{this.operation});
        this.controller.editor.requestRender();
    }
}

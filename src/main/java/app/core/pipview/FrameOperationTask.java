/*
 * Runnable for queueEvent that replaces the frame layer's operations with a single-entry array
 * holding the given operation.
 */
package app.core.pipview;

import app.core.pipview.operation.Operation;

class FrameOperationTask implements Runnable {
    private final PipEditorView view;
    private final Operation operation;

    FrameOperationTask(PipEditorView view, Operation operation) {
        this.view = view;
        this.operation = operation;
    }

    @Override
    public void run() {
        view.frameLayer.setOperations(new Operation[]{operation});
    }
}

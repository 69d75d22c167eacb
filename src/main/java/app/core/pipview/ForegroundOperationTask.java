/*
 * Runnable for queueEvent that replaces the foreground layer's operations with a one-element array
 * holding just this operation, which may be null.
 */
package app.core.pipview;

import app.core.pipview.operation.Operation;

class ForegroundOperationTask implements Runnable {
    private final PipEditorView view;
    private final Operation operation;

    ForegroundOperationTask(PipEditorView view, Operation operation) {
        this.view = view;
        this.operation = operation;
    }

    @Override
    public void run() {
        view.foregroundLayer.setOperations(new Operation[]{operation});
    }
}

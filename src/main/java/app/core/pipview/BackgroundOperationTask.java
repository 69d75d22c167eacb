/*
 * Runnable for queueEvent that replaces the background layer's operations with a one-element array
 * holding the given operation. A null operation still becomes that single entry.
 */
package app.core.pipview;

import app.core.pipview.operation.Operation;

class BackgroundOperationTask implements Runnable {
    private final PipEditorView view;
    private final Operation operation;

    BackgroundOperationTask(PipEditorView view, Operation operation) {
        this.view = view;
        this.operation = operation;
    }

    @Override
    public void run() {
        view.backgroundLayer.setOperations(new Operation[]{operation});
    }
}

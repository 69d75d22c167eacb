/*
 * Reloads the foreground and then the background layer, reapplies the surface size to each
 * (truncated to int), and then requests one redraw; PipEditorView queues it after an image change.
 */
package app.core.pipview;

class LayerRefreshTask implements Runnable {
    private final PipEditorView view;

    LayerRefreshTask(PipEditorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.foregroundLayer.reload();
        view.foregroundLayer.setViewSize((int)view.surfaceWidth, (int)view.surfaceHeight);
        view.backgroundLayer.reload();
        view.backgroundLayer.setViewSize((int)view.surfaceWidth, (int)view.surfaceHeight);
        view.requestRender();
    }
}

package app.core.pipview;

/**
 * Applies the background blur on the GL thread, resizes the layer and then hides the progress
 * shown when queued.
 */
class BlurRadiusTask implements Runnable {
    private final PipEditorView view;
    private final int radius;

    BlurRadiusTask(PipEditorView view, int radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override
    public void run() {
        view.backgroundLayer.setBlurRadius(radius);
        // The size is set again after changing the radius, which rebuilds the blurred texture.
        view.backgroundLayer.setViewSize((int)view.surfaceWidth, (int)view.surfaceHeight);
        view.requestRender();
        view.listener.hideProgress();
    }
}

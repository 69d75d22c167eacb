package app.core.pipview.callback;

import android.graphics.Bitmap;

import app.core.pipview.overlay.core.EditLayer;

/**
 * Callbacks from a preview view to its host (the editor and camera helpers): progress, the GL
 * surface lifecycle, the captured image, and the selection, movement and removal of layers.
 */
public interface PipConfig {

    void showProgress();

    void hideProgress();

    /** The GL surface was created; the host sets the preview's images and overlays now. */
    void onViewCreated();

    /** The first frame ran; the host can push its width/height ratio. */
    void onPreviewReady();

    /** The surface has its final size and draws. */
    void onSurfaceReady();

    void onBitmapCaptured(Bitmap bitmap);

    void onLayerSelected(EditLayer editLayer);

    void onLayerAdded(EditLayer editLayer);

    void onLayerRemoved(EditLayer editLayer);

    void onRotationChanged(float radianDelta);

    void onOrientationChanged(boolean isLandscape);

    void onCenterXChanged(float centerX);

    void onCenterYChanged(float centerY);

    void onRightChanged(int right);

    void onTopChanged(int top);

    void onScaleXChanged(float scaleX);

    /**
     * The defaults forward to the plain callbacks, so a host need only implement those.
     */
    default void onOverlaySelected(EditLayer overlay) {
        onLayerSelected(overlay);
    }

    /** The selected overlay was moved, scaled or turned. */
    default void onOverlayMoved(EditLayer overlay) {
        // A null overlay reports nothing; only the centre and the horizontal scale are reported,
        // not the rotation.
        if (overlay != null) {
            onCenterXChanged(overlay.getCenterX());
            onCenterYChanged(overlay.getCenterY());
            onScaleXChanged(overlay.getScaleX());
        }
    }

    default void onOverlayDeleted(EditLayer overlay) {
        onLayerRemoved(overlay);
    }

    /**
     * Captures requested through takePicture arrive here.
     */
    default void onImageReady(Bitmap image) {
        onBitmapCaptured(image);
    }
}

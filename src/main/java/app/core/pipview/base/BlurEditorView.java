package app.core.pipview.base;

import android.content.Context;

import app.core.pipview.callback.PipConfig;
import app.core.pipview.gesture.GestureHandler;
import app.core.pipview.layer.blender.BlenderLayer;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.BaseOverlay;
import app.core.pipview.overlay.core.EditLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Preview of photos stacked and blended: one layer per photo, the first one blurrable. A touch
 * moves the layer chosen by movingId; the operations go to the layer chosen by adjustingId.
 * The cascade repeats the first photo cascadeCount times, each copy smaller than the last.
 */
public class BlurEditorView extends CameraPreviewView {
    /** Each cascade copy is this much smaller than the one before. */
    private static final float CASCADE_STEP = 0.8f;
    /** The largest blur radius, reached at blurV 0.5. */
    private static final int MAX_BLUR_RADIUS = 25;

    protected float blurV;
    /**
     * setCascadeCount keeps it at least 1; 1 draws no copies beyond the photo itself.
     */
    protected int cascadeCount = 1;
    protected int movingId;
    /**
     * -1 means no blend is chosen: the operations go to the first photo.
     */
    protected int adjustingId = -1;
    protected final List<BaseOverlay> cascadeLayers = new ArrayList<>();

    public BlurEditorView(Context context, PipConfig listener, StringBuilder logInfo) {
        this(context, listener, logInfo, false);
    }

    /** With cameraFeed the preview shows the live camera under its layers. */
    protected BlurEditorView(Context context, PipConfig listener, StringBuilder logInfo, boolean cameraFeed) {
        super(context, listener, logInfo, cameraFeed);
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Each layer takes its list position as index, so indices run 0, 1, 2 in the order
            // added.
            overlays.add(new BlenderLayer(path, overlays.size()));
        }
        // Adding photos makes the first photo the operation target again.
        if (!overlays.isEmpty()) {
            currentOverlay = (BaseOverlay) overlays.get(0);
        }
    }

    /**
     * With several photos the leading operations are the blends: blend i goes to photo i + 1
     * (onto the photos below it); the remaining operations (filter, style) go to every photo.
     */
    @Override
    public void setOperation(final Operation... operations) {
        // Without a second photo there is no blend; null operations or one photo take the plain
        // handling.
        if (operations == null || overlays.size() < 2) {
            super.setOperation(operations);
            return;
        }
        listener.showProgress();
        // hideProgress runs only after every layer has its operations.
        queueEvent(() -> {
            // Three photos with [b1, b2, f] give blends 2 and shared [f]: photo 0 gets [f], photo
            // 1 [b1, f], photo 2 [b2, f]. With a single operation for three photos, photo 2 keeps
            // the operations it had.
            int blends = Math.min(overlays.size() - 1, operations.length);
            Operation[] shared = Arrays.copyOfRange(operations, blends, operations.length);
            ((BaseOverlay) overlays.get(0)).setOperations(shared);
            for (int i = 0; i < blends; i++) {
                Operation[] own = new Operation[shared.length + 1];
                own[0] = operations[i];
                System.arraycopy(shared, 0, own, 1, shared.length);
                ((BaseOverlay) overlays.get(i + 1)).setOperations(own);
            }
            requestRender();
            listener.hideProgress();
        });
    }

    @Override
    protected void prepareFrame() {
        super.prepareFrame();
        // Copies are drawn after the base frame, so they lie on top of every photo.
        for (BaseOverlay copy : cascadeLayers) {
            copy.draw();
        }
    }

    @Override
    protected EditLayer resolveOverlay(EditLayer fromText, GestureHandler.GestureEvent event) {
        // A text layer under the finger keeps precedence; otherwise the chosen photo moves,
        // whatever lies under the finger.
        if (fromText == null && movingId >= 0 && movingId < overlays.size()) {
            return overlays.get(movingId);
        }
        return super.resolveOverlay(fromText, event);
    }

    public EditLayer getLayer(int index) {
        return index >= 0 && index < overlays.size() ? overlays.get(index) : null;
    }

    public float getBlurV() {
        return blurV;
    }

    /** Blurs the first photo: 0 is sharp, 0.5 the strongest blur. */
    public void setBlurV(float blurV) {
        this.blurV = blurV;
        // Clamped to 0..0.5, then scaled to 0..25 and truncated: blurV 0.25 gives (int) 12.5 = 12,
        // anything from 0.5 up gives 25.
        final int radius = (int) (Math.max(0f, Math.min(0.5f, blurV)) * 2 * MAX_BLUR_RADIUS);
        queueEvent(() -> {
            if (!overlays.isEmpty() && overlays.get(0) instanceof BlenderLayer) {
                BlenderLayer layer = (BlenderLayer) overlays.get(0);
                layer.setBlurRadius(radius);
                // Laid out again at the surface size, cut to whole pixels.
                layer.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
            }
            requestRender();
        });
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public void setCascadeCount(int cascadeCount) {
        this.cascadeCount = Math.max(1, cascadeCount);
        applyCascade();
    }

    /** Rebuilds the cascade copies of the first photo on the GL thread. */
    public void applyCascade() {
        // The count is read now, so the GL task uses the value this call saw.
        final int count = cascadeCount;
        queueEvent(() -> {
            // Old copies are released before the list is cleared.
            for (BaseOverlay copy : cascadeLayers) {
                copy.release();
            }
            cascadeLayers.clear();
            if (overlays.isEmpty()) {
                requestRender();
                return;
            }
            EditLayer first = overlays.get(0);
            float scale = 1f;
            for (int i = 1; i < count; i++) {
                // Copy i gets 0.8 to the power i of the first photo's scale: a count of 3 gives
                // copies at 0.8 and 0.64.
                scale *= CASCADE_STEP;
                BaseOverlay copy = new BaseOverlay(first.getPath(), 0, 0, 1);
                copy.init();
                copy.load(screenWidth, screenHeight);
                copy.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
                // Place, scale and turn are copied when built; later moves of the first photo
                // reach the copies only when applyCascade runs again.
                copy.setCenterX(first.getCenterX());
                copy.setCenterY(first.getCenterY());
                copy.setScaleX(first.getScaleX() * scale);
                copy.setScaleY(first.getScaleY() * scale);
                copy.setRotation(first.getRotation());
                cascadeLayers.add(copy);
            }
            requestRender();
        });
    }

    public int getMovingId() {
        return movingId;
    }

    public void setMovingId(int movingId) {
        this.movingId = movingId;
    }

    public int getAdjustingId() {
        return adjustingId;
    }

    /**
     * Chooses the blend to adjust: blend i lies between photo i and photo i + 1 and belongs to
     * the upper photo; -1 goes back to the first photo.
     */
    public void setAdjustingId(int adjustingId) {
        this.adjustingId = adjustingId;
        // With three photos, adjustingId 1 gives index 2 and adjustingId 5 is clamped to 2. An
        // empty list gives -1, which the check skips.
        int index = adjustingId < 0 ? 0 : Math.min(adjustingId + 1, overlays.size() - 1);
        if (index >= 0 && index < overlays.size()) {
            currentOverlay = (BaseOverlay) overlays.get(index);
        }
    }

    /** Lays the layers out again for the current size and redraws. */
    public void refreshView() {
        queueEvent(() -> {
            updateOverlays();
            requestRender();
        });
    }

    /** Exchanges the first two photos. */
    public void swapLayers() {
        queueEvent(() -> {
            if (overlays.size() > 1) {
                swapOverlays(0, 1);
                // The swap changes which photo sits at each index, so the target is chosen again.
                setAdjustingId(adjustingId);
            }
            requestRender();
        });
    }
}

/*
 * Renders a two-photo picture-in-picture editor through the stencil buffer and maps touches back
 * to layers. A shape template applied by TemplateApplyTask supplies a mask overlay, a mask bitmap
 * and a region count. prepareFrame stamps region i into the stencil with value i and draws overlay
 * i-1 only inside it, then draws the mask overlay and the frame over everything. The low byte of
 * the mask bitmap's pixels decides which overlay a touch hits and where the foreground crop lies.
 * Most layer changes are wrapped in small Runnable tasks handed to queueEvent, which read and
 * write this view's package-private fields.
 */
package app.core.pipview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.callback.PipConfig;
import app.core.pipview.gesture.GestureHandler;
import app.core.pipview.overlay.core.BaseOverlay;
import app.core.pipview.overlay.core.EditLayer;
import app.core.pipview.layer.image.BackgroundImageLayer;
import app.core.pipview.layer.image.ForegroundImageLayer;
import app.core.pipview.layer.image.MaskShapeLayer;
import app.core.pipview.layer.image.MaskStencilLayer;
import app.core.pipview.layer.stencil.StencilRenderer;
import app.core.pipview.layer.FrameLayer;
import app.core.pipview.operation.Operation;
import app.core.util.Logger;

public class PipEditorView extends OverlayEditorView {

    /**
     * Package-private so the queued tasks can reach them; null until addOverlays runs, and the
     * effect and rebuild methods do nothing while either is null.
     */
    ForegroundImageLayer foregroundLayer;
    BackgroundImageLayer backgroundLayer;
    BaseOverlay frameLayer = new FrameLayer();
    MaskShapeLayer maskOverlay;
    StencilRenderer stencilRenderer;
    /**
     * Last template applied; TemplateApplyTask compares by identity, so the crop and the
     * background reset run only when a different template object arrives.
     */
    Operation currentTemplate;

    /**
     * Mask from the template's second path; a pixel whose low byte is i lies in region i, which
     * shows overlay i-1.
     */
    Bitmap maskBitmap;
    /**
     * Number of regions each pass of prepareFrame draws, taken from the template's shape count; at
     * zero no photo is drawn.
     */
    int stencilCount;
    /**
     * Divisor between mask coordinates and mask-bitmap pixels in resolveOverlay and
     * computeCropRect; TemplateApplyTask sets it before loading the bitmap.
     */
    int sampleFactor;
    private ValueAnimator pulseAnimator;

    GestureDetector gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());

    public PipEditorView(
            Context context,
            PipConfig config,
            StringBuilder log
    ) {
        super(context, config, log);
    }

    @Override
    public void addOverlays(String... paths) {
        logInfo.append(" PipEditorGLSV.addOverlays()");
        // Two paths are needed, background then foreground; with none (an editor opened with no
        // paths) both layers wait for an image to be picked; any other count adds nothing.
        if (paths == null || paths.length != 2 && paths.length != 0) {
            return;
        }
        // Background is added first and foreground second, so on an empty list they sit at indexes
        // 0 and 1 and match stencil regions 1 and 2 in prepareFrame.
        backgroundLayer = new BackgroundImageLayer(paths.length == 2 ? paths[0] : null, 0);
        overlays.add(backgroundLayer);
        foregroundLayer = new ForegroundImageLayer(paths.length == 2 ? paths[1] : null, 0);
        overlays.add(foregroundLayer);
    }

    /**
     * Does nothing before addOverlays. Otherwise it also selects this layer, so a later setImage
     * targets it, and notifies the listener; no reload is queued here, setImage adds one.
     */
    public void setBackgroundImage(String path) {
        if (backgroundLayer != null) {
            backgroundLayer.setImagePath(path);
            backgroundLayer.setEdited(false);
            selectedOverlay = backgroundLayer;
            listener.onOverlaySelected(selectedOverlay);
        }
    }

    public void setForegroundImage(String path) {
        if (foregroundLayer != null) {
            foregroundLayer.setImagePath(path);
            foregroundLayer.setEdited(false);
            selectedOverlay = foregroundLayer;
            listener.onOverlaySelected(selectedOverlay);
        }
    }


    /** The photo goes to the selected layer (the background unless the foreground is selected). */
    @Override
    public void setImage(String path) {
        if (selectedOverlay == foregroundLayer) {
            setForegroundImage(path);
        } else {
            setBackgroundImage(path);
        }
        // Queues a reload and resize of both layers at the current surface size.
        rebuildCurrentOverlay();
    }

    ///////////////////////////////////////////////////////////////
    //////////////////// OVERRIDE METHODS /////////////////////////
    ///////////////////////////////////////////////////////////////
    @Override
    protected void initGL() {
        // The mask and stencil layers need a GL context, so they are created here and not in the
        // constructor; the frame layer exists earlier to keep a frame set before this point.
        super.initGL();
        maskOverlay = new MaskShapeLayer();
        maskOverlay.setup();
        stencilRenderer = new MaskStencilLayer();
        stencilRenderer.setup();
        frameLayer.setup();
    }


    @Override
    protected void prepareFrame() {
        // Clears the colour to opaque white and the stencil to 0, so pixels outside every shape
        // match no region in pass 2.
        GLES20.glViewport(0, 0, (int)surfaceWidth, (int)surfaceHeight);
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // With colour and depth writes off, pass 1 changes only stencil values; later regions
        // overwrite earlier ones where they overlap.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);
        for (int i = 1; i <= stencilCount; i++) {
            // Each region stamps its reference value.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, -1);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            // Region i reaches the renderer as i/256, so region 2 becomes 0.0078125.
            stencilRenderer.setStencilValue(i * 1.0f / 256);
            stencilRenderer.draw();
        }
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        // Pass 2 draws overlay i-1 only where the stencil equals i.
        for (int i = 1; i <= stencilCount; i++) {
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, -1);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            int index = i - 1;
            // A region with no matching overlay, or an overlay without an image yet, leaves its
            // area in the clear colour.
            if (index < overlays.size()) {
                BaseOverlay overlay = (BaseOverlay)overlays.get(index);
                if (overlay.getImage() != null) {
                    overlay.draw();
                }
            }
        }
        // Stenciling ends before the mask overlay and the frame, so these two cover the whole
        // surface above the photos.
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        maskOverlay.draw();
        frameLayer.draw();
    }


    @Override
    protected EditLayer resolveOverlay(EditLayer overlay, GestureHandler.GestureEvent event) {
        // Only runs when the base class hit no overlay, and it needs a template's maskBitmap. A
        // touch is scaled into bitmap pixels, e.g. x 540 on a 1080-wide surface with sampleFactor
        // 1 gives 540*720/1080 = 360.
        if (overlay == null) {
            float x = event.getX();
            float y = event.getY();
            int pixel = maskBitmap.getPixel(
                    (int)(x * 720 / (surfaceWidth * sampleFactor)),
                    (int)(y * 720 / (surfaceHeight * sampleFactor))
            );
            // Low byte minus one gives the overlay index: 1 picks overlay 0, 2 picks overlay 1,
            // and 0 (outside every shape) gives -1, which keeps null.
            int index = (pixel & 0xff) - 1;
            if (index >= 0 && index < overlays.size()) {
                overlay = overlays.get(index);
            }
        }
        return overlay;
    }

    @Override
    public void rebuildCurrentOverlay() {
        if (foregroundLayer != null && backgroundLayer != null) {
            queueEvent(new LayerRefreshTask(this));
        }
    }

    @Override
    public void applyEffect(Effect effect) {
        if (foregroundLayer != null && backgroundLayer != null) {
            // EffectApplyTask sets the effect on both layers and redraws without committing;
            // commitEffect and cancelEffect are the separate calls that finish it.
            queueEvent(new EffectApplyTask(this, effect));
        }
    }

    @Override
    public void applyEffectToCurrent(Effect effect) {
        // Unlike applyEffect, this runs on the calling thread, commits right after setting on each
        // layer, and requests no redraw.
        if (foregroundLayer != null && backgroundLayer != null) {
            foregroundLayer.setEffect(effect);
            foregroundLayer.commitEffect();
            backgroundLayer.setEffect(effect);
            backgroundLayer.commitEffect();
        }
    }


    ///////////////////////////////////////////////////////////////
    ////////////////// DRAWING AND MASK METHODS ///////////////////
    ///////////////////////////////////////////////////////////////
    private void pulseLayer(BaseOverlay layer) {
        // A running pulse is cancelled first, and its end listener resets that layer to alpha 1
        // before the new pulse starts.
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        // Alpha goes from 1 down to 0.3 and back to 1 over 300 ms.
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
        pulseAnimator.setDuration(300L);

        pulseAnimator.addUpdateListener(new AlphaPulseUpdater(this, layer));
        pulseAnimator.addListener(new AlphaPulseEndListener(this, layer));
        pulseAnimator.start();
    }


    public void pulseBackground() {
        pulseLayer(backgroundLayer);
    }

    public void pulseForeground() {
        pulseLayer(foregroundLayer);
    }

    private RectF cropRect = new RectF();

    /**
     * Finds the bounding box of mask pixels whose low byte is 2, the region showing overlay index
     * 1, and gives it to the foreground layer in view coordinates. Both scans step two mask units
     * at a time and divide by sampleFactor to address the bitmap, skipping samples past its edges.
     */
    final void computeCropRect() {
        int left = -1;
        int right = -1;
        int top = -1;
        int bottom = -1;
        int maskSize = 720;
        if (maskBitmap != null) {
            boolean found;
            // A column counts when any sampled row in it holds 2; the first such column sets left
            // and the last sets right, e.g. hits in columns 180 to 540 give left 180 and right
            // 540.
            for (int i = 0; i < maskSize / 2; i++) {
                int x = i * 2 / sampleFactor;
                found = false;
                for (int j = 0; j < maskSize / 2; j++) {
                    int y = j * 2 / sampleFactor;
                    if ((x < maskBitmap.getWidth()) && y < maskBitmap.getHeight()) {
                        int pixel = maskBitmap.getPixel(x, y) & 0xff;
                        if (pixel == 2) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    if (left == -1) {
                        left = x;
                    }
                    right = x;
                }
            }
            for (int j = 0; j < maskSize / 2; j++) {
                int y = j * 2 / sampleFactor;
                found = false;
                for (int i = 0; i < maskSize / 2; i++) {
                    int x = i * 2 / sampleFactor;
                    if ((x < maskBitmap.getWidth()) && y < maskBitmap.getHeight()) {
                        int pixel = maskBitmap.getPixel(x, y) & 0xff;
                        if (pixel == 2) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    if (top == -1) {
                        top = y;
                    }
                    bottom = y;
                }
            }
        }
        // No hit, a single-line hit or an out-of-range value makes that axis fall back to the full
        // span 0 to 720.
        if (top < 0 || bottom <= top || bottom > maskSize) {
            top = 0;
            bottom = maskSize;
        }
        if (left < 0 || right <= left || right > maskSize) {
            left = 0;
            right = maskSize;
        }

        // The mask grid maps onto the view: vertical bounds scale by height, horizontal by width.
        cropRect.top = top * surfaceHeight / maskSize;
        cropRect.left = left * surfaceWidth / maskSize;
        cropRect.bottom = bottom * surfaceHeight / maskSize;
        cropRect.right = right * surfaceWidth / maskSize;

        Logger.debug("CmGLSV", "left:" + cropRect.left + " top:" +
                cropRect.top + " right:" + cropRect.right + " bottom:" + cropRect.bottom);
        // Needs the foreground layer to exist; TemplateApplyTask calls this only when the template
        // changes.
        foregroundLayer.setCropRect(cropRect);
    }


    ///////////////////////////////////////////////////////////////
    ////////// OPERATION TASKS FOR SHAPE MANIPULATION ////////////
    ///////////////////////////////////////////////////////////////
    public void setBgOperation(Operation op) {
        queueEvent(new BackgroundOperationTask(this, op));
    }

    public void setFgOperation(Operation op) {
        queueEvent(new ForegroundOperationTask(this, op));
    }

    public void setFrameOp(Operation op) {
        queueEvent(new FrameOperationTask(this, op));
    }

    /**
     * Shows progress here; TemplateApplyTask hides it when it finishes, even if it skips the
     * template.
     */
    public synchronized void setTemplate(Operation tpl) {
        listener.showProgress();
        queueEvent(new TemplateApplyTask(this, tpl));
    }

    ///////////////////////////////////////////////////////////////
    ////////// BLUR, EFFECT METHODS AND DOUBLE TAP LISTENER ///////
    ///////////////////////////////////////////////////////////////

    public void setBlurRadius(int radius) {
        listener.showProgress();
        queueEvent(new BlurRadiusTask(this, radius));
    }

    public int getBlurRadius() {
        return backgroundLayer.getBlurRadius();
    }

    @Override
    public void commitEffect() {
        if (foregroundLayer != null && backgroundLayer != null) {
            foregroundLayer.commitEffect();
            backgroundLayer.commitEffect();
            requestRender();
        }
    }

    @Override
    public void cancelEffect() {
        if (foregroundLayer != null && backgroundLayer != null) {
            foregroundLayer.cancelEffect();
            backgroundLayer.cancelEffect();
            requestRender();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The double-tap detector sees each event first; the base gesture handling is skipped only
        // when the detector reports the event handled, as on the second press of a double tap.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Acts only while the foreground is selected, but it returns true either way, so that
            // event skips the base handling.
            if (selectedOverlay == foregroundLayer) {
                foregroundLayer.handleDoubleTap(PipEditorView.this);
            }
            return true;
        }
    }

}

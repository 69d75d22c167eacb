/*
 * Edits a photo as stacked GL layers: image filter layers over a scene background, a freehand
 * drawing layer, then movable text and sticker items with a border around the selected one. Each
 * frame draws the scene, then the image layers in list order, the drawing, the text and stickers,
 * and the selection border, before the base class checks for a GL error. Touches go to the
 * GestureHandler, which calls back pickOverlay to hit-test, describeTransform to seed a gesture
 * and dragOverlay to apply it. Public methods run on the caller's thread and change lists, flags
 * and selection, while GL work such as init, load and effects is queued with queueEvent. A
 * high-resolution capture re-runs the whole frame at an enlarged size into an offscreen
 * framebuffer through renderAtSize.
 */
package app.core.pipview.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.view.MotionEvent;

import app.core.util.Logger;

import app.core.pipview.gesture.GestureHandler;
import app.core.pipview.callback.PipConfig;
import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.BrushOverlay;
import app.core.pipview.overlay.Filter;
import app.core.pipview.overlay.PaintLayer;
import app.core.pipview.overlay.StickerItem;
import app.core.pipview.overlay.TextItem;
import app.core.pipview.overlay.core.BaseFilter;
import app.core.pipview.overlay.core.BaseOverlay;
import app.core.pipview.overlay.core.EditLayer;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.PreferenceStore;
import com.photo.core.gl.operation.background.pattern.NumberedPattern;
import com.photo.core.gl.view.OverlayHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提供文字 和 贴纸 编辑功能
 */

public class OverlayEditorView extends RenderSurfaceView implements GestureHandler.GestureListener<EditLayer>, OverlayHost {
    /**
     * Image and filter layers, drawn under the drawing layer. setOverlays replaces this list by
     * reference, and getOverlays hands the same list out.
     */
    public List<EditLayer> overlays = new ArrayList<>(); //过滤部分
    // Added and removed on the UI thread while the GL thread draws it, so each pass iterates a snapshot.
    protected List<EditLayer> textOverlays = new CopyOnWriteArrayList<>(); //文字和贴纸
    /**
     * May hold a layer from either list, since pickOverlay falls back from the text list to the
     * image list. It is null whenever nothing is selected.
     */
    protected EditLayer selectedOverlay;
    /**
     * Created in initGL. It only ever draws an outline that copies the selected item's geometry.
     */
    protected EditLayer borderOverlay;
    /**
     * Created and initialised in initGL, so loadDrawingBitmap and clearDrawing need the surface to
     * exist first.
     */
    private EditLayer paintLayer; //画笔涂鸦
    /**
     * Receives every touch from onTouchEvent and calls back this view's pickOverlay,
     * describeTransform and dragOverlay.
     */
    private GestureHandler<EditLayer> gestureHandler = new GestureHandler<>(this);
    /**
     * Only 0, 1 or 2. The starting value 1 gives uniform scaling with rotation.
     */
    protected int transformMode = 1;
    private boolean overlayRotateEnabled = true;

    /**
     * The base constructor reads the screen size from the display metrics. The checks below also
     * cover a display that reports zero, because these sizes are used to load textures.
     */
    public OverlayEditorView(Context context, PipConfig listener, StringBuilder logInfo) {
        super(context, listener, logInfo);
        if (screenWidth == 0) {
            screenWidth = 512;
        }
        if (screenHeight == 0) {
            screenHeight = 512;
        }
    }

    /**
     * The flag is stored as well as applied, so text and stickers added later through
     * addTextOverlay or addStickers get the same setting.
     */
    public void setEnableOverlayRotate(boolean enableOverlayRotate){
        this.overlayRotateEnabled = enableOverlayRotate;
        for (EditLayer overlay : textOverlays) {
            overlay.setRotateEnabled(enableOverlayRotate);
        }
    }

    private void drawPaintLayer() {
        // The viewport comes from surfaceWidth and surfaceHeight, so it also follows the enlarged
        // size that renderAtSize sets during a capture.
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        paintLayer.draw();
    }

    /**
     * Runs on the GL thread. Its listener callbacks therefore arrive off the UI thread, and
     * onOverlayMoved fires on every frame while a text or sticker is selected.
     */
    private void drawOverlays() {
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        for (EditLayer overlay : textOverlays) {
            if (overlay != null)
                overlay.draw();
        }
        // Filters get no border. During a capture the border and the move callback are skipped so
        // they stay out of the saved image.
        if (!capturePending && (selectedOverlay instanceof TextItem || selectedOverlay instanceof StickerItem)) {
            syncBorderOverlay();
            listener.onOverlayMoved(selectedOverlay);
        }
    }

    @Override
    protected void drawFrame() {
        // draw order: background and overlays, then the drawing, then text and stickers
        prepareFrame();
        drawPaintLayer();
        drawOverlays(); 
        super.drawFrame();
    }

    /**
     * Layers draw in list order, so a later entry covers an earlier one; swapOverlays changes this
     * stacking.
     */
    protected void prepareFrame() {
        // set background by default.
        GLES20.glViewport(0, 0, (int) surfaceWidth, (int) surfaceHeight);
        GLES20.glClearColor(0.25f, 0.25f, 0.25f, 1.0f);
        scene.draw();
        for (EditLayer overlay : overlays) {
            overlay.draw();
        }
    }

    /**
     * A null list is ignored, which keeps the current layers.
     */
    public void setOverlays(List<EditLayer> overlays) {
        if (overlays != null) {
            this.overlays = overlays;
        }
    }

    public void clearSelection() {
        selectedOverlay = null;
    }

    /**
     * The lambda reads currentOverlay when it runs on the GL thread, not when it is queued. The
     * release and load pair has to happen there because it touches GL objects.
     */
    public void rebuildCurrentOverlay() {
        if (currentOverlay != null) {
            queueEvent(() -> {
                currentOverlay.release();
                currentOverlay.load((int) surfaceWidth, (int) surfaceHeight);
                requestRender();
            });
        }
    }

    /**
     * Assumes the current layer is a BaseFilter; the cast throws for any other type. It runs on
     * the caller's thread, unlike applyEffect.
     */
    public void commitEffect() {
        if (currentOverlay != null) {
            ((BaseFilter) currentOverlay).commitEffect();
            requestRender();
        }
    }

    /**
     * An operation is applied on the GL thread with progress shown around it. A plain color is set
     * on the caller's thread and only then redrawn.
     */
    public void setBackground(Operation operation, int backgroundColor) {

        logInfo.append(" updateBackground()");
        if (operation != null) {
            listener.showProgress();
            queueEvent(()->{
                scene.setOperations(new Operation[]{operation});
                requestRender();
                listener.hideProgress();
            });
        } else {
            scene.setBackgroundColor(backgroundColor);
            requestRender();
        }
    }

    /**
     * render bitmap at current time
     * @param width output bitmap width (pixels)
     * @param height output bitmap height (pixels)
     */
    public void renderAtSize(int width, int height) {
        // Every draw step sets its viewport from these two fields, so swapping them makes the
        // whole frame fill width x height. captureOffscreen calls this on the GL thread with its
        // framebuffer bound, and the old size is put back afterwards.
        final float oldWidth = surfaceWidth;
        final float oldHeight = surfaceHeight;
        surfaceWidth = width;
        surfaceHeight = height;
        drawFrame();
        surfaceWidth = oldWidth;
        surfaceHeight = oldHeight;
    }

    /**
     * The bitmap has to reach paintLayer on the GL thread, because loadDrawingBitmap loads a
     * texture.
     */
    public void loadDrawing(Bitmap drawing) {
        logInfo.append(" loadDrawing()");
        Logger.debug(TAG, "loadDrawing()");
        listener.showProgress();
        queueEvent(() -> {
            loadDrawingBitmap(drawing);
            listener.hideProgress();
        });
    }

    /**
     * Shows the photo in the current layer (reloaded on the GL thread); without layers it becomes
     * the first one.
     */
    public void setImage(final String path) {
        // The new layer is only created here. It gets loaded when updateOverlays next finds it
        // unloaded on a surface change.
        if (currentOverlay == null) {
            addOverlays(path);
            return;
        }
        // The layer is captured now, so a later change to currentOverlay does not redirect the
        // queued reload. It loads at screen size, which estimates the texture size, and is then
        // positioned for the surface size.
        final BaseOverlay layer = currentOverlay;
        queueEvent(() -> {
            layer.setImagePath(path);
            layer.release();
            layer.load(screenWidth, screenHeight);
            layer.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
            requestRender();
        });
    }

    /**
     * Each name becomes a BaseFilter that is added without init or load. initGL or updateOverlays
     * brings it up on the GL thread later.
     */
    public void addOverlays(String ...filterNames) {
        logInfo.append(" BaseEditorGLSV.addOverlays()");
        if (filterNames != null) {
            for (String filterName : filterNames) {
                BaseOverlay overlay = new BaseFilter(filterName, 0, 0, 1);
                overlays.add(overlay);
            }
            // The first overlay in the list becomes current, which may be an earlier entry rather
            // than one added by this call; with none yet (an editor opened with no paths) there is
            // no current one until an image is set.
            if (!overlays.isEmpty()) {
                currentOverlay = (BaseOverlay) overlays.get(0);
            }
        }
    }

    /**
     * Runs on the GL thread and only prints a failure, so a bad effect leaves the frame as it was.
     */
    public void applyEffect(final Effect effect) {
        if (currentOverlay != null) {
            queueEvent(()->{
                try {
                    ((BaseFilter) currentOverlay).applyEffect(effect);
                    requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }
    }

    /**
     * Applies and commits at once on the caller's thread and requests no render. Callers must be
     * on the GL thread, or accept that the next render shows the result.
     */
    public void applyEffectToCurrent(final Effect effect) {
        if (currentOverlay != null) {
            ((BaseFilter) currentOverlay).applyEffect(effect);
            ((BaseFilter) currentOverlay).commitEffect();
        }
    }

    /**
     * Like commitEffect, this assumes a BaseFilter and runs on the caller's thread.
     */
    public void cancelEffect() {
        Logger.debug(TAG, "cancelEffect() curOverlay:" + currentOverlay);
        if (currentOverlay != null) {
            ((BaseFilter) currentOverlay).cancelEffect();
            requestRender();
        }
    }

    /**
     * Listeners hear of the deletion and of an empty selection only when the list had entries. A
     * render is requested either way.
     */
    public void removeOverlay(EditLayer baseOverlay){
        if (overlays != null && overlays.size() > 0) {
            overlays.remove(baseOverlay);
            listener.onOverlayDeleted(baseOverlay);
            selectedOverlay = null;
            listener.onOverlaySelected(null);
        }

        requestRender();
    }

    /**
     * Collections.swap throws for a position outside the list. No render is requested, so the new
     * stacking shows on the next frame.
     */
    public void swapOverlays(int pos1, int pos2) {
        Collections.swap(overlays, pos1, pos2);
    }

    /**
     * Steps 1 → 2 → 0 → 1: uniform scale with rotation, then per-axis scale, then uniform scale
     * alone.
     */
    public void cycleTransformMode() {
        transformMode = (transformMode + 1) % 3;
        requestRender();
    }

    /**
     * The (float)(int) casts drop any fraction of the surface size, e.g. 1079.6 becomes 1079.0.
     * Only unloaded layers are loaded, but every layer is repositioned.
     */
    protected void updateOverlays() {
        for (EditLayer overlay : overlays) {
            if (!((BaseOverlay) overlay).isLoaded()) {
                overlay.load(screenWidth, screenHeight);
            }
            overlay.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
        }
    }

    @Override
    public void onViewportChanged() {
        logInfo.append(" BaseEditorGLSV.onMySurfaceChanged()");
        updateOverlays();

        logInfo.append(" textAndStickerOverlays.update()");
        for (EditLayer overlay : textOverlays) {
            overlay.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureHandler.handleTouch(event);
    }

    @Override
    public EditLayer pickOverlay(GestureHandler.GestureEvent event) {
        // Text and stickers are tested first because they draw above the image layers.
        EditLayer picked = findOverlayIn(textOverlays, event);
        // Moving the hit item to the end makes it draw on top and be tested first on the next
        // touch. For example [A, B, C] with B hit becomes [A, C, B].
        if (textOverlays.size() > 1 && picked != null) {
            moveToEnd(textOverlays, picked);
        }
        picked = resolveOverlay(picked, event);
        // Listeners hear about a change of selection, and about any tap on a Filter even when it
        // is already selected. A miss with nothing selected notifies no one.
        if (picked != selectedOverlay || picked instanceof Filter) {
            selectedOverlay = picked;
            listener.onOverlaySelected(selectedOverlay);
            requestRender();
        }
        return picked;
    }

    protected EditLayer resolveOverlay(EditLayer fromText, GestureHandler.GestureEvent event) {
        return fromText == null ? findOverlayIn(overlays, event) : fromText;
    }

    /**
     * Walks from the last element down, so the topmost drawn layer wins. Touch points are shifted
     * to a centre origin: on a 1000x800 surface, a touch at (600, 300) is tested as (100, -100).
     */
    protected EditLayer findOverlayIn(List<EditLayer> pool, GestureHandler.GestureEvent event) {
        if (pool == null) return null;
        EditLayer hit = null;
        for (int i = pool.size() - 1; i >= 0; i--) {
            EditLayer candidate = pool.get(i);
            float localX = event.getX() - (surfaceWidth / 2);
            float localY = event.getY() - (surfaceHeight / 2);
            if (candidate.contains(localX, localY)) {
                hit = candidate;
                break;
            }
        }
        return hit;
    }

    @Override
    public void describeTransform(EditLayer overlay, GestureHandler.TransformSink sink) {
        float centerX = overlay.getCenterX();
        float centerY = overlay.getCenterY();
        // Bit 1 of transformMode picks per-axis scale over uniform scale, and bit 0 turns on
        // rotation; cycleTransformMode steps 0, 1, 2 and back to 0.
        boolean shouldScale = (transformMode & 2) == 0;
        boolean shouldScaleXY = (transformMode & 2) != 0;
        boolean shouldRotate = (transformMode & 1) != 0;
        float scaleX = overlay.getScaleX();
        float scaleY = overlay.getScaleY();
        // Uniform scale starts from the mean of both axes; scaleX 1.2 and scaleY 0.8 give 1.0.
        float scale = (scaleX + scaleY) / 2;
        float rotation = overlay.getRotation();
        sink.configure(centerX, centerY, shouldScale, scale, shouldScaleXY, scaleX, scaleY, shouldRotate, rotation);
    }

    @Override
    protected void logError(Exception e) {
        for (EditLayer overlay : overlays) {
            if (overlay != null) {
                Crashlytics.log(overlay.getDebugInfo());
            }
        }
        super.logError(e);
    }

    /**
     * Only the text and the loaded flag change here. Nothing is redrawn, and the layer is not
     * reloaded on the spot.
     */
    public void setOverlayText(String text) {
        if (currentOverlay != null) {
            currentOverlay.setText(text);
            currentOverlay.setLoaded(false);
        }
    }

    /**
     * The item enters the list right away on the caller's thread. It draws only after init and
     * load have run on the GL thread, and selection happens there too. Null content adds nothing.
     */
    public void addTextOverlay(final String content, String fontName) {
        if (content != null) {
            final BaseOverlay overlay = new TextItem(content, fontName);
            overlay.setRotateEnabled(overlayRotateEnabled);
            textOverlays.add(overlay);
            queueEvent(()->{
                overlay.init();
                overlay.load((int)surfaceWidth, (int)surfaceHeight);
                overlay.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
                requestRender();
                selectedOverlay = overlay;
                listener.onOverlaySelected(selectedOverlay);
                listener.onOverlayMoved(selectedOverlay);
            });

        }
    }

    /**
     * Queued events run in order, so when the last sticker's event selects it and requests a
     * render, every earlier sticker has already loaded.
     */
    public void addStickers(String[] stickerNames) {
        if (stickerNames != null) {
            for (int i = 0; i < stickerNames.length; i++) {
                BaseOverlay overlay = new StickerItem(stickerNames[i], 0);
                overlay.setRotateEnabled(overlayRotateEnabled);
                textOverlays.add(overlay);
                final int index = i;
                queueEvent(()->{
                    overlay.init();
                    overlay.load((int)surfaceWidth, (int)surfaceHeight);
                    overlay.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
                    // only the last added sticker gets selected
                    if (index == stickerNames.length - 1) {
                        requestRender();
                        selectedOverlay = overlay;
                        listener.onOverlaySelected(selectedOverlay);
                        listener.onOverlayMoved(selectedOverlay);
                    }
                });

            }
        }
    }

    /**
     * Counts only StickerItem entries in the text and sticker list, ignoring text items.
     */
    public int getStickerCount() {
        int count = 0;
        for (EditLayer textOverlay : textOverlays) {
            if (textOverlay instanceof  StickerItem) {
                count ++;
            }
        }
        return count;
    }

    /**
     * Shifts the entries after the item one place toward the front, then stores the item last: [A,
     * B, C, D] with B gives [A, C, D, B]. It does nothing for a null or absent item, for an item
     * already last, or for a list of one.
     */
    protected void moveToEnd(List<EditLayer> pool, EditLayer overlay) {
        if (pool.size() <= 1) return;
        if (overlay == null) return;
        int idx = pool.indexOf(overlay);
        if (idx == -1 || idx == pool.size() -1) return;
        for (int i = idx; i < pool.size() - 1; i ++) {
            pool.set(i, pool.get(i + 1));
        }
        pool.set(pool.size() -1, overlay);
    }

    @Override
    public void onOverlayClicked(EditLayer overlay, GestureHandler.GestureEvent event) {

    }

    /**
     * Clears the selection even when the item was not in the list.
     */
    public void removeTextOverlay(EditLayer baseOverlay){
        textOverlays.remove(baseOverlay);
        selectedOverlay = null;
        listener.onOverlaySelected(null);
        requestRender();
    }

    /**
     * Behaves exactly like removeTextOverlay. Both draw from the same list.
     */
    public void removeStickerOverlay(EditLayer baseOverlay){
        textOverlays.remove(baseOverlay);
        selectedOverlay = null;
        listener.onOverlaySelected(null);
        requestRender();
    }

    @Override
    public boolean dragOverlay(EditLayer overlay, GestureHandler.TransformSink sink, GestureHandler.GestureEvent event) {
        boolean dirty = overlay.applyTransform(sink, transformMode, event.getPointerCount());
        if (dirty) {
            requestRender();
        }
        return dirty;
    }

    @Override
    public void requestCapture(boolean pboRender) {
        // The large output path needs both a PBO request from the caller and this preference,
        // which defaults to true. Otherwise the frame is read back from the visible surface.
        boolean isOutputHigh = PreferenceStore.getInstance().getBoolean("PREF_LARGE_OUTPUT", true);
        Logger.debug(TAG, "requestToCapture() isPBORender:" + pboRender);
        logInfo.append(" requestToCapture() isPBORender:").append(pboRender)
        .append(" isOutputHigh:").append(isOutputHigh);
        if (pboRender && isOutputHigh) {
            capturePending = true;
            // Clearing the selection keeps the border out of this capture and of later frames.
            selectedOverlay = null;
            Logger.debug(TAG, "requestToCapture() surWidth:" + surfaceWidth + " surHeight:" + surfaceHeight);
            // Both sides are raised to at least 512 while keeping the aspect ratio; e.g. 256x400
            // becomes 512x800. The surface size itself stays as it is.
            float surfaceWidth = this.surfaceWidth;
            float surfaceHeight = this.surfaceHeight;
            if (surfaceWidth < 512) {
                surfaceHeight = surfaceHeight * 512 / surfaceWidth;
                surfaceWidth = 512;
            }
            if (surfaceHeight < 512) {
                surfaceWidth = surfaceWidth * 512 / surfaceHeight;
                surfaceHeight = 512;
            }
            // The capture grows with the aspect ratio. For 512x800, whRatio 1.5625 gives scale 2 +
            // 0.5625/1.5 = 2.375, so 1216x1900. A square gives a scale of 2. captureOffscreen then
            // caps both sides at maxTextureSize.
            float whRatio = surfaceHeight > surfaceWidth ? surfaceHeight / surfaceWidth : surfaceWidth / surfaceHeight;
            float scale = (float)(2 + (whRatio - 1) / 1.5);
            int newWidth = (int)(surfaceWidth * scale);
            int newHeight = (int)(surfaceHeight * scale);
            // If the offscreen render fails, the fallback is the on-screen capture path. Success
            // goes through onFrameCaptured, which stops drawing until the next capture request or
            // surface change.
            captureOffscreen(newWidth, newHeight, () -> renderAtSize(newWidth, newHeight), (bitmap) -> {
               if (bitmap != null) {
                   logInfo.append(" super.onImageReady()");
                   super.onFrameCaptured(bitmap);
               } else {
                   logInfo.append(" super.requestToCapture()");
                   super.requestCapture(false);
               }
            });
        } else {
            super.requestCapture(false);
        }
    }

    /**
     * Must run on the GL thread after initGL; loadDrawing queues it that way. The cast assumes
     * paintLayer is the PaintLayer made in initGL.
     */
    public void loadDrawingBitmap(Bitmap drawing) {
        ((PaintLayer) paintLayer).setDrawing(drawing);
        paintLayer.load(screenWidth, screenHeight);
        paintLayer.update((float) (int) surfaceWidth, (float) (int) surfaceHeight);
    }

    /**
     * Runs on the caller's thread, unlike loadDrawing.
     */
    public void clearDrawing() {
        logInfo.append(" clearDrawing()");
        Logger.debug(TAG, "clearDrawing()");
        ((PaintLayer) paintLayer).clearDrawing();
        requestRender();
    }

    @Override
    protected void initGL() {
        super.initGL();
        logInfo.append(" BaseEditorGLSV.onMySurfaceCreated()");

        borderOverlay = new BrushOverlay();
        borderOverlay.init();
        logInfo.append(" drawingOverlay");
        paintLayer = new PaintLayer();
        paintLayer.init();

        logInfo.append(" listener.onSurfaceCreated()");
        listener.onViewCreated();

        logInfo.append(" overlays");
        // Every layer is initialised before any is loaded. Text and stickers are always rebuilt,
        // because a new GL context has lost their objects.
        if (!skipOverlayInit) {
            for (EditLayer overlay : overlays) {
                overlay.init();
            }
        }

        logInfo.append(" textAndStickerOverlays");
        for (EditLayer overlay : textOverlays) {
            overlay.init();
        }

        logInfo.append(" overlays.load()");
        if (!skipOverlayInit) {
            for (EditLayer overlay : overlays) {
                overlay.load(screenWidth, screenHeight);
            }
        }

        logInfo.append(" textAndStickerOverlays.load()");
        for (EditLayer overlay : textOverlays) {
            overlay.load(screenWidth, screenHeight);
        }
    }

    // copies the selected overlay's geometry into the border overlay and draws it
    private void syncBorderOverlay() {
        if (borderOverlay != null && selectedOverlay != null) {
            borderOverlay.setSurfaceHeight(surfaceHeight);
            borderOverlay.setSurfaceWidth(surfaceWidth);
            borderOverlay.setCenterX(selectedOverlay.getCenterX());
            borderOverlay.setCenterY(selectedOverlay.getCenterY());
            borderOverlay.setScaleX(selectedOverlay.getScaleX());
            borderOverlay.setScaleY(selectedOverlay.getScaleY());
            borderOverlay.setRotation(selectedOverlay.getRotation());
            borderOverlay.setShear(selectedOverlay.getShear());
            borderOverlay.setContentWidth(selectedOverlay.getContentWidth());
            borderOverlay.setFlip(selectedOverlay.getFlip());
            borderOverlay.setContentHeight(selectedOverlay.getContentHeight());
            ((BrushOverlay)borderOverlay).setStrokeWidth(defaultStrokeWidth);
            borderOverlay.draw();
        }

    }

    @Override
    public List<EditLayer> getOverlays() {
        return overlays;
    }

    @Override
    public EditLayer getSelectedOverlay() {
        return selectedOverlay;
    }

    @Override
    public void setSelectedOverlay(EditLayer overlay) {
        selectedOverlay = overlay;
        requestRender();
    }

    /** The selected layer's unrotated bounds in view pixels. */
    @Override
    public RectF getViewPort() {
        if (selectedOverlay == null) {
            return null;
        }
        float cx = surfaceWidth / 2 + selectedOverlay.getCenterX();
        float cy = surfaceHeight / 2 + selectedOverlay.getCenterY();
        float hw = selectedOverlay.getLayerWidth() / 2;
        float hh = selectedOverlay.getLayerHeight() / 2;
        return new RectF(cx - hw, cy - hh, cx + hw, cy + hh);
    }

    /** One blurred background per photo layer, carrying the photo's path. */
    @Override
    public List<Operation> getBlurBgOps() {
        List<Operation> ops = new ArrayList<>();
        for (EditLayer overlay : overlays) {
            String path = overlay.getPath();
            if (path != null && path.length() > 0) {
                NumberedPattern op = new NumberedPattern("");
                op.setText(path);
                ops.add(op);
            }
        }
        return ops;
    }
}

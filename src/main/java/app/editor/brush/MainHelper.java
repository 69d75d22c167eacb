package app.editor.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;

import app.activity.EditorActivity;
import app.camera.ui.EditorHelper;
import app.camera.ui.EditorMenuView;
import app.camera.ui.MainEditorHelper;
import app.collage.StringIds;
import app.core.pipview.base.OverlayEditorView;
import app.core.pipview.operation.menu.ThumbMenuItem;
import app.core.util.Logger;

import java.util.ArrayList;

/**
 * The "more edit" panel (tool 13): brightness, contrast, saturation and vignette sliders. A
 * slider previews its effect on the current image and commits it when the finger lifts.
 */
public class MainHelper extends EditorHelper {
    /**
     * These arrays are parallel: entry i of EFFECTS, PARAMETERS, LABELS and NEUTRAL is the same
     * slider, whose menu id is 601 + i.
     */
    private static final String[] EFFECTS = {EffectFactory.EFFECT_BRIGHTNESS, EffectFactory.EFFECT_CONTRAST,
            EffectFactory.EFFECT_SATURATE, EffectFactory.EFFECT_VIGNETTE};
    /**
     * Saturation and vignette both take their strength in a parameter named scale.
     */
    private static final String[] PARAMETERS = {"brightness", "contrast", "scale", "scale"};
    private static final int[] LABELS = {StringIds.editor_adjust_brightness, StringIds.editor_adjust_contrast,
            StringIds.editor_adjust_saturation, StringIds.editor_adjust_vignette};
    /** Slider positions that leave the image as it is. */
    private static final float[] NEUTRAL = {0.5f, 0.5f, 0.5f, 0.0f};

    /**
     * Set by a slider that is none of the four effects. Progress 0.5 gives 30, half of the maximum
     * 60.
     */
    int brushSize = 20;
    int maxBrushSize = 60;
    /**
     * A copy, so moving a slider never changes NEUTRAL.
     */
    private final float[] values = NEUTRAL.clone();
    private EffectContext effectContext;
    /** An effect is shown on the preview but not yet committed to the image. */
    private boolean previewing;

    public MainHelper(EditorActivity activity, MainEditorHelper helper, OverlayEditorView editor) {
        super(activity, helper, editor);
    }

    /**
     * The host makes this panel before its preview exists and hands the preview over here.
     */
    public void attachSurface(OverlayEditorView view) {
        // A null view is accepted. reset, cancelPreview and applyAdjustment then do nothing.
        editor = view;
        if (view != null) {
            view.setOnTouchListener(new NoOpTouchListener(this));
        }
    }

    /**
     * A new surface has a new GL context, so the effect context is made again on first use.
     */
    public void onSurfaceReady() {
        effectContext = null;
    }

    @Override
    protected void initMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            for (int i = 0; i < EFFECTS.length; i++) {
                // Ids start at 601, so id - 601 indexes the effect arrays.
                menuItems.add(new ThumbMenuItem(activity.getString(LABELS[i]), "thumbs/menus/menu_adjust.png", 601 + i));
            }
            // The crop and tilt editors, for the menus that have no tools of their own for them.
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
            menuItems.add(new ThumbMenuItem(activity.getString(StringIds.editor_tilt), "thumbs/menus/menu_tilt.png", 14));
        }
    }

    @Override
    public void onMenuItemClick(int index) {
        super.onMenuItemClick(index);
        if (index >= menuItems.size()) {
            return;
        }
        // Crop and tilt hand over to other editors. Only ids 601 to 604 open a slider.
        final int tool = menuItems.get(index).getId();
        if (tool == 12) {
            helper.launchCropEditor();
            return;
        } else if (tool == 14) {
            helper.launchTiltEditor();
            return;
        }
        // Ids outside the effect range open nothing.
        if (tool < 601 || tool >= 601 + EFFECTS.length) {
            return;
        }
        runAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Read when the animation ends, so the slider opens at the last setting of that
                // effect.
                showSeekBar(tool, LABELS[tool - 601], values[tool - 601]);
            }
        });
    }

    /**
     * Shows a value picker for listener: the slider stands at value of max, and its progress goes
     * to the listener's onProgressChanged and onProgressCommitted.
     */
    void showValuePicker(MainHelper listener, int opType, int value, int max) {
        // A max of 0 or less puts the slider at 0 instead of dividing by it. Value 20 of max 60
        // gives 0.33.
        showPage(opType, EditorMenuView.createSlider(activity, activity.getString(StringIds.editor_action_size),
                max > 0 ? value * 1.0f / max : 0f, new SeekBarProgressListener(listener)));
    }

    @Override
    public void onProgressChanged(float progress) {
        // Any op type outside 601 to 604 is the size picker. Progress scales to 0..maxBrushSize,
        // truncated.
        int tool = getCurrentOpType() - 601;
        if (tool < 0 || tool >= EFFECTS.length) {
            brushSize = (int) (progress * maxBrushSize);
            return;
        }
        values[tool] = progress;
        // Only previews: the effect is shown but not written into the image.
        applyAdjustment(tool, false);
    }

    @Override
    public void onProgressCommitted(float progress) {
        int tool = getCurrentOpType() - 601;
        if (tool < 0 || tool >= EFFECTS.length) {
            brushSize = (int) (progress * maxBrushSize);
            return;
        }
        values[tool] = progress;
        // When the finger lifts, the effect is written into the current image.
        applyAdjustment(tool, true);
    }

    /**
     * Puts the sliders back to neutral and the image back to its file, without the committed
     * adjustments.
     */
    public void reset() {
        // values is final, so the neutral positions are copied into it.
        System.arraycopy(NEUTRAL, 0, values, 0, NEUTRAL.length);
        // Any pending preview is dropped before the overlay is rebuilt.
        cancelPreview();
        if (editor != null) {
            editor.rebuildCurrentOverlay();
        }
    }

    @Override
    public void release() {
        // Drops any pending preview before the base release runs.
        cancelPreview();
        super.release();
    }

    /**
     * Drops an effect that is only previewed.
     */
    private void cancelPreview() {
        if (previewing && editor != null) {
            // Cleared first, so a second call does nothing.
            previewing = false;
            editor.cancelEffect();
        }
    }

    /**
     * Maps the slider (0..1) to the parameter of the effect: brightness and contrast 0.5..1.5,
     * saturation -1..1, vignette 0..1.
     */
    private float parameterValue(int tool) {
        float v = values[tool];
        switch (tool) {
            case 0:
            case 1:
                // Slider 0.5 gives 1.0, 0 gives 0.5 and 1 gives 1.5.
                return v + 0.5f;
            case 2:
                // Slider 0.5 gives 0, 0 gives -1 and 1 gives 1.
                return v * 2 - 1;
            default:
                return v;
        }
    }

    private void applyAdjustment(final int tool, final boolean commit) {
        if (editor == null) {
            return;
        }
        // Taken on the calling thread, so the queued task uses the value from the time of the call
        // even if the slider moves on.
        final float parameter = parameterValue(tool);
        // Set before the queued work runs, so cancelPreview already sees the preview, and a commit
        // clears it.
        previewing = !commit;
        // Effects need the view's GL context to be current, so the work is queued to the view.
        editor.queueEvent(() -> {
            try {
                if (effectContext == null) {
                    // Made on first use inside the GL context. onSurfaceReady clears it so the
                    // next use binds to the new context.
                    effectContext = EffectContext.createWithCurrentGlContext();
                }
                Effect effect = effectContext.getFactory().createEffect(EFFECTS[tool]);
                effect.setParameter(PARAMETERS[tool], parameter);
                if (commit) {
                    editor.applyEffectToCurrent(effect);
                } else {
                    editor.applyEffect(effect);
                }
                editor.requestRender();
            } catch (RuntimeException e) {
                Logger.error("MainHelper", "applyAdjustment() " + e.getMessage());
            }
        });
    }
}

/*
 * Copies each animated float into the overlay's alpha and asks the view to redraw, so the pulse
 * shows frame by frame. The animator must produce Float values or the cast fails.
 */
package app.core.pipview;

import android.animation.ValueAnimator;

import app.core.pipview.overlay.core.BaseOverlay;

class AlphaPulseUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final PipEditorView view;
    private final BaseOverlay layer;

    AlphaPulseUpdater(PipEditorView view, BaseOverlay layer) {
        this.view = view;
        this.layer = layer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layer.setAlpha((Float)animation.getAnimatedValue());
        view.requestRender();
    }
}

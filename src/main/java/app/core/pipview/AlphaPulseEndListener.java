/*
 * Puts the pulsed overlay back at full opacity when its pulse animation ends. Android also calls
 * onAnimationEnd after a cancel, so a pulse that is cut short still ends at alpha 1.
 */
package app.core.pipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.core.pipview.overlay.core.BaseOverlay;

class AlphaPulseEndListener extends AnimatorListenerAdapter {
    private final PipEditorView view;
    private final BaseOverlay layer;

    AlphaPulseEndListener(PipEditorView view, BaseOverlay layer) {
        this.view = view;
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layer.setAlpha(1.0f);
    }
}

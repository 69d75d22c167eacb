/*
 * Sets one effect on the foreground and then the background layer and requests a redraw. Any
 * exception is printed and swallowed, so a failure on the background leaves the foreground already
 * changed.
 */
package app.core.pipview;

import android.media.effect.Effect;

class EffectApplyTask implements Runnable {
    private final PipEditorView view;
    private final Effect effect;

    EffectApplyTask(PipEditorView view, Effect effect) {
        this.view = view;
        this.effect = effect;
    }

    @Override
    public void run() {
        try {
            view.foregroundLayer.setEffect(effect);
            view.backgroundLayer.setEffect(effect);
            view.requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

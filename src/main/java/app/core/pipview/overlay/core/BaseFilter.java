package app.core.pipview.overlay.core;

import android.media.effect.Effect;
import android.opengl.GLES20;

/**
 * An image layer that can run an android.media.effect Effect on its texture: applyEffect (or
 * setEffect) previews it, commitEffect keeps it, cancelEffect drops it. Effects need the GL
 * context, so all of this runs on the GL thread.
 */
public class BaseFilter extends BaseOverlay {
    protected Effect pendingEffect;
    protected Effect committedEffect;
    private int effectTexture;

    public BaseFilter(String imagePath, int textureWidth, int textureHeight, int sampleSize) {
        super(imagePath, textureWidth, textureHeight, sampleSize);
    }

    public void applyEffect(Effect effect) {
        // Replaces any earlier preview and leaves the committed effect as it is.
        pendingEffect = effect;
    }

    public void setEffect(Effect effect) {
        applyEffect(effect);
    }

    public void commitEffect() {
        if (pendingEffect != null) {
            committedEffect = pendingEffect;
            pendingEffect = null;
        }
    }

    public void cancelEffect() {
        pendingEffect = null;
    }

    public Effect getEffect() {
        // A pending preview wins over the committed effect while both exist.
        return pendingEffect != null ? pendingEffect : committedEffect;
    }

    @Override
    public void draw() {
        Effect effect = getEffect();
        if (effect != null && textureId != 0 && bitmapWidth > 0 && bitmapHeight > 0) {
            // The output texture is made once and reused for every draw until release.
            if (effectTexture == 0) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                effectTexture = ids[0];
            }
            // Runs every frame with the layer texture as input and effectTexture as output. Only
            // the output is shown.
            effect.apply(textureId, bitmapWidth, bitmapHeight, effectTexture);
            drawTexture(effectTexture);
        } else {
            super.draw();
        }
    }

    @Override
    public void release() {
        if (effectTexture != 0) {
            // Deleted here because super.release only deletes the layer texture.
            GLES20.glDeleteTextures(1, new int[]{effectTexture}, 0);
            effectTexture = 0;
        }
        super.release();
    }
}

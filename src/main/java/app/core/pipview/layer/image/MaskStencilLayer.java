/*
 * Builds its own shader program in init(), uploads the region mask as a texture in setImage(), and
 * draw() covers the whole viewport with one quad whose fragments survive only where the mask
 * matches stencilValue. The order is init(), then setImage() with a non-null mask, then
 * setStencilValue() and draw() per region. draw() sets no stencil or colour-mask state itself, so
 * the caller configures those before drawing.
 */
package app.core.pipview.layer.image;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.core.pipview.layer.stencil.StencilRenderer;
import app.core.pipview.overlay.core.BaseOverlay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The template's region mask stretched over the surface. Its shader discards every fragment
 * whose mask value is not the current stencil value, so drawing it with GL_REPLACE marks one
 * region in the stencil buffer.
 */
public class MaskStencilLayer extends BaseOverlay implements StencilRenderer {
    /**
     * Positions go straight to clip space with no matrix, so the layer's centre, scale and
     * rotation have no effect on this draw.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";
    // Texture bytes come back as v/255 while the value is passed as i/256, so both are turned
    // back into whole numbers before they are compared.
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uMask;\n" +
            "uniform float uValue;\n" +
            "void main() {\n" +
            "  float v = floor(texture2D(uMask, vTexCoord).b * 255.0 + 0.5);\n" +
            "  if (abs(v - uValue * 256.0) > 0.5) discard;\n" +
            "  gl_FragColor = vec4(1.0);\n" +
            "}\n";
    /**
     * Clip-space corners in strip order: top-left, top-right, bottom-left, bottom-right.
     */
    private static final float[] QUAD = {-1f, 1f, 1f, 1f, -1f, -1f, 1f, -1f};
    /**
     * Pairs t=0 with the top vertices of QUAD, corner by corner.
     */
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private int maskProgram;
    /**
     * Region i is passed as i/256; for region 3 that is 0.01171875, which the shader turns back
     * into 3.0 and compares with the blue byte 3.
     */
    private float stencilValue;
    /**
     * Direct buffers in native byte order are what glVertexAttribPointer reads from client memory.
     */
    private final FloatBuffer quad = buffer(QUAD);
    private final FloatBuffer tex = buffer(TEX);

    public MaskStencilLayer() {
        super(null, 0, 0, 1);
    }

    private static FloatBuffer buffer(float[] data) {
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is reset to 0 so GL reads the array from its first float.
        b.put(data).position(0);
        return b;
    }

    @Override
    public void init() {
        super.init();
        maskProgram = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void setSurfaceSize(float width, float height) {
        setSurfaceWidth(width);
        setSurfaceHeight(height);
    }

    /** Takes the mask and uploads it; runs on the GL thread. */
    @Override
    public void setImage(Bitmap mask) {
        super.setImage(mask);
        // A null mask skips the upload, so no new texture is made.
        if (mask != null) {
            setTexture(mask);
        }
    }

    @Override
    public void setStencilValue(float value) {
        this.stencilValue = value;
    }

    public float getStencilValue() {
        return stencilValue;
    }

    @Override
    protected void fitContent() {
        contentWidth = surfaceWidth;
        contentHeight = surfaceHeight;
    }

    @Override
    public void draw() {
        // Nothing is drawn until init() has built the program and a mask texture exists.
        if (maskProgram == 0 || textureId == 0) {
            return;
        }
        GLES20.glUseProgram(maskProgram);
        int position = GLES20.glGetAttribLocation(maskProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(maskProgram, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, tex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(maskProgram, "uMask"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(maskProgram, "uValue"), stencilValue);
        // The four strip vertices make two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Both arrays are switched off again so they stay off for later draws with other programs.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }
}

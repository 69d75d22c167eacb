/*
 * Draws a quad's outline as a GL line loop in one flat colour, with a line program of its own and
 * no image. draw reuses the inherited fillVertices, so the outline follows the centre, scale,
 * rotation, shear, flip and content size set on this layer. init must run on the GL thread before
 * draw, or nothing is drawn.
 */
package app.core.pipview.overlay;

import android.opengl.GLES20;

import app.core.pipview.overlay.core.BaseOverlay;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The selection frame: an outline of the selected item's quad. The view copies the item's
 * geometry into it before each draw.
 */
public class BrushOverlay extends BaseOverlay {
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n" +
            "void main() {\n" +
            "  gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform vec4 uColor;\n" +
            "void main() {\n" +
            "  gl_FragColor = uColor;\n" +
            "}\n";

    private int lineProgram;
    private int strokeWidth = 3;
    private int color = 0xffffffff;
    /**
     * Four shorts (8 bytes) index the strip-ordered corners. The order 0, 1, 3, 2 walks top left,
     * top right, bottom right, bottom left, which traces the edge instead of crossing it.
     */
    private final ShortBuffer outline = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder())
            .asShortBuffer().put(new short[]{0, 1, 3, 2});

    public BrushOverlay() {
        super(null, 0, 0, 1);
        // put leaves the position at 4; it is reset so reads start at the first index.
        outline.position(0);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void init() {
        super.init();
        lineProgram = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void draw() {
        // fillVertices divides by half the surface size, so a zero size would give infinite
        // coordinates.
        if (lineProgram == 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        FloatBuffer corners = fillVertices();
        GLES20.glUseProgram(lineProgram);
        int position = GLES20.glGetAttribLocation(lineProgram, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, corners);
        // Unpacks an ARGB int. For example, 0x80ff0000 gives red 1, green 0, blue 0 and alpha 0.5
        // times the layer alpha. The alpha uses >>> so that the sign bit does not leak in.
        GLES20.glUniform4f(GLES20.glGetUniformLocation(lineProgram, "uColor"),
                ((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f,
                ((color >>> 24) & 0xff) / 255f * alpha);
        GLES20.glLineWidth(strokeWidth);
        // GL reads the indices from the buffer's current position.
        outline.position(0);
        GLES20.glDrawElements(GLES20.GL_LINE_LOOP, 4, GLES20.GL_UNSIGNED_SHORT, outline);
        // Disabling the attribute here keeps its pointer out of later draws.
        GLES20.glDisableVertexAttribArray(position);
    }
}

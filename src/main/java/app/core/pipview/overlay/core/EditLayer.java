package app.core.pipview.overlay.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.core.pipview.gesture.GestureHandler.TransformSink;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of every drawable item of a preview: a rectangle of content placed on the GL surface by
 * its centre (pixels from the surface centre, y down), per-axis scale, rotation (radians), shear
 * and flips. It hit-tests and transforms for gestures and draws its bitmap as one textured quad.
 * Lifecycle, on the GL thread: init(), load(texW, texH), update(surfW, surfH), draw(), release().
 */
public abstract class EditLayer {
    public static final int FLIP_HORIZONTAL = 1;
    public static final int FLIP_VERTICAL = 2;

    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "  gl_Position = vec4(aPosition, 0.0, 1.0);\n" +
            "  vTexCoord = aTexCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform float uAlpha;\n" +
            "void main() {\n" +
            "  vec4 c = texture2D(uTexture, vTexCoord);\n" +
            "  gl_FragColor = vec4(c.rgb, c.a * uAlpha);\n" +
            "}\n";
    /**
     * Pairs with fillVertices' corners. t = 0 is the bitmap's first row as GLUtils uploads it, and
     * it lands at the screen top, so the picture is upright.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    protected String name;
    protected int textureWidth;
    protected int textureHeight;
    protected float centerX;
    protected float centerY;
    protected float scaleX = 1;
    protected float scaleY = 1;
    protected float rotation;
    protected float shear;
    protected int flip;
    protected float contentWidth;
    protected float contentHeight;
    protected float surfaceWidth;
    protected float surfaceHeight;
    protected float positionX;
    protected float positionY;
    protected float alpha = 1;
    protected boolean rotateEnabled = true;

    protected int program;
    protected int textureId;
    protected int bitmapWidth;
    protected int bitmapHeight;
    /**
     * Direct buffers in native order, as glVertexAttribPointer needs for client arrays. They are
     * refilled in place on each draw.
     */
    private final FloatBuffer vertices = allocate(8);
    private final FloatBuffer texCoords = allocate(8);

    public EditLayer(String name, int textureWidth, int textureHeight) {
        this.name = name;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        // The position is reset to 0 so GL reads from the first coordinate.
        texCoords.put(TEX_COORDS).position(0);
    }

    private static FloatBuffer allocate(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    // ------------------------------------------------------------------ lifecycle (GL thread)

    /** Builds the quad program; needs a current GL context. */
    public void init() {
        // drawTexture does nothing while program is 0, so no layer draws before init.
        program = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Makes the content bitmap for a texture of at most texW x texH and uploads it. Layers without
     * a bitmap draw nothing.
     */
    public void load(int texW, int texH) {
        // Subclasses choose the bitmap. A null one leaves the old texture and sizes untouched.
        Bitmap bitmap = createBitmap(texW, texH);
        if (bitmap != null) {
            setTexture(bitmap);
        }
    }

    /** The content to draw; null for a layer without a picture of its own. */
    protected Bitmap createBitmap(int texW, int texH) {
        return null;
    }

    /** The surface has this size now: the content is fitted to it. */
    public void update(float surfW, float surfH) {
        setSurfaceWidth(surfW);
        setSurfaceHeight(surfH);
        // Fitting runs after both sizes are set because it divides by them.
        fitContent();
    }

    /** Default fit: the whole content inside the surface, keeping its aspect ratio. */
    protected void fitContent() {
        // Without a bitmap or a surface size, the content takes the whole surface.
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            contentWidth = surfaceWidth;
            contentHeight = surfaceHeight;
            return;
        }
        // For example, a 2000x1000 bitmap on a 1080x1920 surface gives fit = min(0.54, 1.92) =
        // 0.54 and content of 1080x540.
        float fit = Math.min(surfaceWidth / bitmapWidth, surfaceHeight / bitmapHeight);
        contentWidth = bitmapWidth * fit;
        contentHeight = bitmapHeight * fit;
    }

    public void release() {
        if (textureId != 0) {
            // Reset to 0 so a later load creates a fresh texture and a second release does
            // nothing.
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    public void draw() {
        drawTexture(textureId);
    }

    /** Draws a texture over this layer's quad with its alpha. */
    protected void drawTexture(int texture) {
        if (texture != 0 && (surfaceWidth <= 0 || surfaceHeight <= 0)) {
            // Never given a size: take the current viewport.
            int[] viewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
            update(viewport[2], viewport[3]);
        }
        // Checked again after the viewport read, which can still report 0.
        if (texture == 0 || program == 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        // Refilled on every draw so transform changes show in the next frame.
        fillVertices();
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Unit 0 matches the glActiveTexture call above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        // Multiplies each pixel's own alpha, so 0.5 halves the opacity everywhere.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), alpha);
        // Four vertices as a strip make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    /**
     * Corner positions in normalised device coordinates, after flip, shear, scale and rotation,
     * in strip order: top left, top right, bottom left, bottom right.
     */
    protected FloatBuffer fillVertices() {
        float hw = contentWidth / 2;
        float hh = contentHeight / 2;
        float[] local = {-hw, hh, hw, hh, -hw, -hh, hw, -hh};
        float cos = (float) Math.cos(rotation);
        float sin = (float) Math.sin(rotation);
        vertices.position(0);
        for (int i = 0; i < 8; i += 2) {
            float x = local[i];
            float y = local[i + 1];
            // Flips come first, so shear, scale and rotation act on the flipped corners about the
            // layer's own centre.
            if ((flip & FLIP_HORIZONTAL) != 0) x = -x;
            if ((flip & FLIP_VERTICAL) != 0) y = -y;
            // Shear slides x by y before scaling. With shear 0.5, a corner at y = 100 moves by 50
            // px.
            x += shear * y;
            x *= scaleX;
            y *= scaleY;
            // Rotates about the layer centre, then offsets by the centre, giving pixels from the
            // surface centre.
            float rx = x * cos - y * sin + centerX;
            float ry = x * sin + y * cos + centerY;
            // Converts pixels to device units. On a 1080 px wide surface, x = 540 maps to 1.0. Y
            // is negated because device y points up.
            vertices.put(rx / (surfaceWidth / 2));
            vertices.put(-ry / (surfaceHeight / 2));
        }
        vertices.position(0);
        return vertices;
    }

    /** Uploads the bitmap as this layer's texture, replacing the previous one. */
    protected void setTexture(Bitmap bitmap) {
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // Reuses the current texture name, so repeated loads do not create new textures.
        textureId = uploadTexture(bitmap, textureId);
        // Refits because the new bitmap may have a different size.
        fitContent();
    }

    public static int uploadTexture(Bitmap bitmap, int reuse) {
        // A reuse value of 0 asks for a new texture name. A non-zero one is overwritten in place.
        int texture = reuse;
        if (texture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Uses no mipmap filter because only level 0 is uploaded.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping to the edge lets non-power-of-two bitmaps draw under GLES 2.0, which rejects
        // repeat wrapping for them.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture;
    }

    public static int buildProgram(String vertexSource, String fragmentSource) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    // ------------------------------------------------------------------ hit test and gestures

    /** Whether the point (pixels from the surface centre) lies on the transformed content. */
    public boolean contains(float x, float y) {
        // Undoes the draw transform in reverse: offset, rotation, scale, then shear. Flips need no
        // undoing because the box is symmetric.
        float dx = x - centerX;
        float dy = y - centerY;
        float cos = (float) Math.cos(-rotation);
        float sin = (float) Math.sin(-rotation);
        // A scale of zero is treated as 1 to avoid dividing by zero.
        float lx = (dx * cos - dy * sin) / (scaleX == 0 ? 1 : scaleX);
        float ly = (dx * sin + dy * cos) / (scaleY == 0 ? 1 : scaleY);
        lx -= shear * ly;
        return Math.abs(lx) <= contentWidth / 2 && Math.abs(ly) <= contentHeight / 2;
    }

    /**
     * Takes the gesture's new transform: the centre always, then the uniform or per-axis scale and
     * the angle as far as the sink allows them (mode bit 1 picks per-axis scaling, bit 0 turns on
     * rotation). Returns whether anything changed.
     */
    public boolean applyTransform(TransformSink sink, int mode, int pointerCount) {
        float oldX = centerX, oldY = centerY, oldSx = scaleX, oldSy = scaleY, oldRot = rotation;
        // The centre is taken from every event, so a one-finger drag moves the layer.
        centerX = sink.getX();
        centerY = sink.getY();
        // Scale and angle change only with two or more pointers.
        if (pointerCount > 1) {
            // Uniform scale is used unless mode bit 1 asks for per-axis scale. Per-axis is also
            // the fallback when only it was updated.
            if (sink.isScaleUpdated() && (mode & 2) == 0) {
                scaleX = sink.getScale();
                scaleY = sink.getScale();
            } else if (sink.isScaleXYUpdated()) {
                scaleX = sink.getScaleX();
                scaleY = sink.getScaleY();
            }
            // With rotation disabled, the angle stays put even when the gesture turns.
            if (sink.isAngleUpdated() && rotateEnabled) {
                rotation = sink.getAngle();
            }
        }
        // An exact float comparison, so any change at all counts.
        return oldX != centerX || oldY != centerY || oldSx != scaleX || oldSy != scaleY || oldRot != rotation;
    }

    /** Picks a handle of the layer at the point; a plain layer is picked anywhere on it. */
    public boolean selectPointAt(float x, float y) {
        return contains(x, y);
    }

    public boolean onDrag(TransformSink sink, int mode, int pointerCount) {
        return applyTransform(sink, mode, pointerCount);
    }

    public void setPosition(float x, float y) {
        setCenterX(x);
        setCenterY(y);
    }

    public void flipHorizontal() {
        // XOR toggles the flip, so two calls restore the original.
        flip ^= FLIP_HORIZONTAL;
    }

    public void flipVertical() {
        flip ^= FLIP_VERTICAL;
    }

    /** Turns the layer a quarter turn clockwise. */
    public void rotateRight() {
        // Wraps at 2π. Java's % keeps the sign, so -π becomes -π/2.
        rotation = (float) ((rotation + Math.PI / 2) % (2 * Math.PI));
    }

    public String getDebugInfo() {
        return getClass().getSimpleName() + " name:" + name + " center:" + centerX + "," + centerY
                + " scale:" + scaleX + "," + scaleY + " rotation:" + rotation
                + " content:" + contentWidth + "x" + contentHeight
                + " surface:" + surfaceWidth + "x" + surfaceHeight + " texture:" + textureId;
    }

    // ------------------------------------------------------------------ properties

    public String getName() {
        return name;
    }

    public String getPath() {
        return name;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getShear() {
        return shear;
    }

    public void setShear(float shear) {
        this.shear = shear;
    }

    public int getFlip() {
        return flip;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public float getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(float contentWidth) {
        this.contentWidth = contentWidth;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(float contentHeight) {
        this.contentHeight = contentHeight;
    }

    public float getSurfaceWidth() {
        return surfaceWidth;
    }

    public void setSurfaceWidth(float surfaceWidth) {
        this.surfaceWidth = surfaceWidth;
    }

    public float getSurfaceHeight() {
        return surfaceHeight;
    }

    public void setSurfaceHeight(float surfaceHeight) {
        this.surfaceHeight = surfaceHeight;
    }

    /** On-screen width of the layer: its content width times its scale. */
    public float getLayerWidth() {
        // Ignores rotation and shear, giving the unrotated scaled size.
        return contentWidth * scaleX;
    }

    public float getLayerHeight() {
        return contentHeight * scaleY;
    }

    public float getWidth() {
        return getLayerWidth();
    }

    public float getHeight() {
        return getLayerHeight();
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        // Not clamped, so values outside 0..1 go straight to the shader.
        this.alpha = alpha;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }
}

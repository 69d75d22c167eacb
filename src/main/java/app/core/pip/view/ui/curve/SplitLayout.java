package app.core.pip.view.ui.curve;

import android.graphics.Bitmap;

/**
 * A split layout: a layer that cuts the picture into regions with adjustable borders, shows a
 * preview thumbnail of itself, and hands its splitting snippet to the renderer.
 */
public interface SplitLayout {

    void applyBorderWidth(float borderWidth);

    void setPreviewSize(int size);

    int getRegionCount();

    Bitmap getPreviewBitmap();

    boolean isEditable();

    /**
     * The snippet, declarations and functions are the pieces of splitting code handed to the
     * renderer. getUniformNames lists the uniforms those pieces use.
     */
    String getShaderSnippet();

    String getShaderDeclarations();

    String getShaderFunctions();

    String[] getUniformNames();

    String getName();

    int getType();

    void setIndex(int index);

    void reset();
}

package com.photo.core.gl.overlay.part;

/**
 * A photo part with a colour: the index of its colour in the colour list.
 */
public class PartOverlay extends PhotoOverlay {
    protected int colorIndex;

    public PartOverlay(String imagePath) {
        super(imagePath);
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void applyColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}

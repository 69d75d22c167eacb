package com.photo.core.gl.overlay.part;

/**
 * A numbered photo part with a colour: the index of its colour in the colour list.
 */
public class PartOverlay extends PhotoOverlay {
    /**
     * An index into the colour list, not a colour value; 0 until set.
     */
    protected int colorIndex;
    protected int partIndex;

    public PartOverlay(String imagePath, int partIndex) {
        super(imagePath);
        this.partIndex = partIndex;
    }

    /** The part's place among the view's layers. */
    public int getPartIndex() {
        return partIndex;
    }

    /** The layer moved to another place (a swap of two cells). */
    public void setPartIndex(int partIndex) {
        // Only the number changes; the layer keeps its photo and colour.
        this.partIndex = partIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void applyColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}

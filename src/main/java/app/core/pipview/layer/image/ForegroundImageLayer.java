package app.core.pipview.layer.image;

import android.graphics.RectF;

import app.core.pipview.PipEditorView;
import app.core.pipview.overlay.core.BaseFilter;

/**
 * The picture-in-picture foreground photo, placed to cover the template's second region (the crop
 * rectangle, in view pixels). A double tap puts it back there.
 */
public class ForegroundImageLayer extends BaseFilter {
    /**
     * Region bounds in view pixels; while empty, the parent's fit applies.
     */
    private final RectF cropRect = new RectF();
    private boolean edited;

    public ForegroundImageLayer(String imagePath, int sampleSize) {
        super(imagePath, 0, 0, sampleSize);
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    /**
     * Returns the live rectangle; changing it does not refit until setCropRect or a double tap.
     */
    public RectF getCropRect() {
        return cropRect;
    }

    /** Takes the region's bounds and moves the photo onto them. */
    public void setCropRect(RectF rect) {
        // Copies the values, so the caller may reuse its rectangle.
        cropRect.set(rect);
        placeInCrop();
    }

    /** Puts the photo back onto the region, unscaled and unturned, and redraws. */
    public void handleDoubleTap(PipEditorView view) {
        placeInCrop();
        view.requestRender();
    }

    private void placeInCrop() {
        // The position is not reset here; with an empty region it stays as it was.
        scaleX = 1;
        scaleY = 1;
        rotation = 0;
        shear = 0;
        flip = 0;
        fitContent();
    }

    @Override
    protected void fitContent() {
        if (cropRect.isEmpty() || bitmapWidth <= 0 || bitmapHeight <= 0 || surfaceWidth <= 0) {
            super.fitContent();
            return;
        }
        float cover = Math.max(cropRect.width() / bitmapWidth, cropRect.height() / bitmapHeight);
        contentWidth = bitmapWidth * cover;
        contentHeight = bitmapHeight * cover;
        // Centre is an offset from the surface centre: a region centred at 500,300 on 800x600
        // gives 100,0.
        centerX = cropRect.centerX() - surfaceWidth / 2;
        centerY = cropRect.centerY() - surfaceHeight / 2;
    }
}

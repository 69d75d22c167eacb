package com.photo.core.gl.overlay.part;

import android.graphics.Bitmap;

import app.core.pipview.operation.Operation;
import app.core.pipview.overlay.core.BaseFilter;

/**
 * A photo layer of the collage and part editors. It keeps the operation chosen for it (its
 * saved state) and can take a rendered bitmap in place of its photo.
 */
public class PhotoOverlay extends BaseFilter {
    protected Operation selectedOperation;

    public PhotoOverlay(String imagePath) {
        super(imagePath, 0, 0, 1);
    }

    /** Chooses the operation and sets it on the layer. */
    public void selectOperation(Operation operation) {
        selectedOperation = operation;
        setOperations(operation);
    }

    public Operation getSelectedOperation() {
        return selectedOperation;
    }

    /** What selectOperation restores: the chosen operation. */
    public Operation getSavedState() {
        // The same object as getSelectedOperation, null until an operation is selected.
        return selectedOperation;
    }

    /** Whether the layer shows a photo (not an empty cell). */
    public boolean isImagePart() {
        // A null or empty path marks an empty cell.
        return imagePath != null && imagePath.length() > 0;
    }

    /** Shows the bitmap instead of the photo; runs on the GL thread. */
    public void applyBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the layer keeps its current picture.
        if (bitmap != null) {
            setImage(bitmap);
            setTexture(bitmap);
            loaded = true;
        }
    }
}

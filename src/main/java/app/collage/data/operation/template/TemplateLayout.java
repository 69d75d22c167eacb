package app.collage.data.operation.template;

import android.graphics.Bitmap;

import app.core.pipview.operation.Operation;

/**
 * A collage template of the template screen: how many photos it takes, its thumbnail, and the
 * width its thumbnail is shown at.
 */
public class TemplateLayout extends Operation {
    protected int imageCount;
    protected int width;

    public TemplateLayout(String name, String thumbPath, int id, int imageCount) {
        super(name, thumbPath, id);
        this.imageCount = imageCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getWidth() {
        return width;
    }

    /** The width in pixels to show the thumbnail at; 0 keeps its own size. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** The thumbnail, scaled to the set width (keeping its ratio). */
    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap = super.getBitmap();
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}

package app.collage.data.operation.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.pipview.operation.Operation;

/**
 * A collage template of the template screen: how many photos it takes, its thumbnail, and the
 * width its thumbnail is shown at.
 */
public class TemplateLayout extends Operation {
    protected int imageCount;
    /**
     * Changed only by setWidth. The default is 0, which keeps the thumbnail's own size.
     */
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
        // The bitmap is returned unchanged when there is none, no width is set, or it already has
        // that width.
        if (bitmap == null || width <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        // Integer math keeps the ratio, with a minimum of 1. For example, 300x200 at width 120
        // gives height 80.
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return its source. The source is recycled only when a new bitmap
        // was made, so the returned one is never recycled here.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** A thumbnail drawn from cells in 0..1 coordinates: dark cells on white, at the set width (120 without one). */
    protected Bitmap drawCells(RectF[] cells) {
        int size = width > 0 ? width : 120;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xffffffff);
        Paint paint = new Paint();
        paint.setColor(0xff313131);
        // Each cell is inset by 2% of the size on every side: 2.4 px at 120, which leaves a
        // visible gap between touching cells.
        float border = size * 0.02f;
        for (RectF cell : cells) {
            canvas.drawRect(cell.left * size + border, cell.top * size + border,
                    cell.right * size - border, cell.bottom * size - border, paint);
        }
        return bitmap;
    }
}

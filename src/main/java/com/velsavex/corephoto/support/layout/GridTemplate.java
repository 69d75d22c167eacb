package com.velsavex.corephoto.support.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.collage.data.operation.template.TemplateLayout;

/**
 * A grid template of the grid collage and the collage camera: one cell per photo, each a
 * rectangle in 0..1 layout coordinates (x right, y down). It is not a CollageLayout, which the
 * template screen routes to the other collage editor. Its thumbnail is drawn from the cells.
 */
public class GridTemplate extends TemplateLayout {
    protected final RectF[] cells;

    public GridTemplate(int id, RectF... cells) {
        super(null, null, id, cells.length);
        this.cells = cells;
    }

    public RectF[] getCells() {
        return cells;
    }

    @Override
    public Bitmap getBitmap() {
        int size = width > 0 ? width : 120;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xffffffff);
        Paint paint = new Paint();
        paint.setColor(0xff313131);
        float border = size * 0.02f;
        for (RectF cell : cells) {
            canvas.drawRect(cell.left * size + border, cell.top * size + border,
                    cell.right * size - border, cell.bottom * size - border, paint);
        }
        return bitmap;
    }
}

package com.photo.core.gl.operation.background.pattern;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.core.pipview.operation.Operation;

/**
 * A background pattern given by name: an asset picture when the name is an asset path, or the
 * photo path of a blurred-photo background. A text (the photo path for the blur background)
 * can be attached.
 */
public class NumberedPattern extends Operation {
    private String text;

    public NumberedPattern(String pattern) {
        super(pattern, pattern == null || pattern.length() == 0 ? null : pattern, 0);
        if (pattern != null && pattern.length() > 0) {
            this.paths = new String[]{pattern};
        }
    }

    public String getText() {
        return text;
    }

    /** Attaches a text; for the blurred background it is the photo to blur. */
    public void setText(String text) {
        this.text = text;
        if (thumbPath == null && text != null) {
            this.paths = new String[]{text};
        }
    }

    /** The picture, or for a text-only pattern a tile showing its first letter. */
    @Override
    public Bitmap getBitmap() {
        if (thumbPath != null) {
            return super.getBitmap();
        }
        if (text != null && text.startsWith("/")) {
            return android.graphics.BitmapFactory.decodeFile(text);
        }
        Bitmap tile = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        canvas.drawColor(0xff808080);
        if (text != null && text.length() > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xffffffff);
            paint.setTextSize(40);
            canvas.drawText(text.substring(0, 1), 20, 46, paint);
        }
        return tile;
    }
}

package com.photo.core.gl.operation.background.pattern;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.core.pipview.operation.Operation;

/**
 * A background pattern: built-in pattern number n (the asset thumbs/patterns/default/n.png), or,
 * made from a name, a pattern that can carry a text: for the blurred-photo background the text is
 * the photo's path, and the photo is its picture.
 */
public class NumberedPattern extends Operation {
    private String text;

    public NumberedPattern(int number) {
        // The number is both name and asset, e.g. 3 gives "thumbs/patterns/default/3.png".
        super(String.valueOf(number), "thumbs/patterns/default/" + number + ".png", number);
        this.paths = new String[]{thumbPath};
    }

    public NumberedPattern(String pattern) {
        // A null or empty name leaves thumbPath null, so the picture comes from a text set later.
        super(pattern, pattern == null || pattern.length() == 0 ? null : pattern, 0);
        if (thumbPath != null) {
            this.paths = new String[]{thumbPath};
        }
    }

    public String getText() {
        return text;
    }

    /** Attaches a text; for the blurred background it is the photo to blur. */
    public void setText(String text) {
        this.text = text;
        // Only a pattern without a thumb path takes the text as its path; a numbered one keeps its
        // asset.
        if (thumbPath == null && text != null) {
            this.paths = new String[]{text};
        }
    }

    /** The pattern picture, or the photo named by the text. */
    @Override
    public Bitmap getBitmap() {
        if (thumbPath != null) {
            return super.getBitmap();
        }
        // Only an absolute path is decoded. inSampleSize 4 quarters each side, e.g. 4000×3000
        // decodes as 1000×750.
        if (text != null && text.startsWith("/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            return BitmapFactory.decodeFile(text, options);
        }
        return null;
    }
}

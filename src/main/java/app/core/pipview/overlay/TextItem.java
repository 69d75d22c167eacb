package app.core.pipview.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.core.pipview.overlay.core.BaseOverlay;

import java.io.File;

/**
 * A movable text overlay. The text editor hands over its text already rendered to a picture
 * file (an absolute path) along with the plain text; otherwise the text itself is drawn into a
 * bitmap (one line per line of text) with the named typeface. setText followed by a reload
 * redraws a drawn text.
 */
public class TextItem extends BaseOverlay {
    /**
     * Text is drawn at 96 px; fitContent then scales it by surface width / 1080.
     */
    private static final float TEXT_SIZE = 96f;
    private final String fontName;
    private int textColor = 0xffffffff;

    public TextItem(String content, String fontName) {
        // Only an existing absolute file path becomes the image path. Anything else is drawn as
        // text.
        super(isPicture(content) ? content : null, 0, 0, 1);
        if (imagePath != null) {
            // A rendered text: the second value is its plain text.
            this.text = fontName;
            this.fontName = null;
        } else {
            this.text = content;
            this.fontName = fontName;
            // A drawn text takes its content as its name. A rendered one keeps the file path as
            // its name.
            this.name = content;
        }
    }

    private static boolean isPicture(String content) {
        return content != null && content.startsWith("/") && new File(content).isFile();
    }

    public String getFontName() {
        return fontName;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private Typeface typeface() {
        if (fontName == null) {
            return Typeface.DEFAULT;
        }
        // An existing absolute path loads a font file. Any other name goes to Typeface.create as a
        // family name.
        if (fontName.startsWith("/") && new File(fontName).exists()) {
            return Typeface.createFromFile(fontName);
        }
        return Typeface.create(fontName, Typeface.NORMAL);
    }

    @Override
    protected Bitmap createBitmap(int texW, int texH) {
        if (imagePath != null) {
            return super.createBitmap(texW, texH);
        }
        if (text == null || text.length() == 0) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE);
        paint.setTypeface(typeface());
        paint.setColor(textColor);
        String[] lines = text.split("\n");
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        // Starting at 1 keeps the bitmap at least 9 px wide when every line measures 0.
        float width = 1;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // Adds 4 px of padding on each side. The baseline of line i sits at 4 - ascent + i *
        // lineHeight.
        int w = (int) Math.ceil(width) + 8;
        int h = (int) Math.ceil(lineHeight * lines.length) + 8;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 4, 4 - fm.ascent + i * lineHeight, paint);
        }
        // setImage recycles the previously drawn bitmap, so a redraw after setText does not keep
        // the old one alive.
        setImage(bitmap);
        return bitmap;
    }

    /** Text is shown at its drawn size relative to a 1080 px wide surface, at most the surface width. */
    @Override
    protected void fitContent() {
        if (bitmapWidth <= 0 || surfaceWidth <= 0) {
            super.fitContent();
            return;
        }
        // For example, a 720 px surface and a 500 px text bitmap give fit = min(0.667, 1.44) =
        // 0.667, so the text is about 333 px wide.
        float fit = Math.min(surfaceWidth / 1080f, surfaceWidth / bitmapWidth);
        contentWidth = bitmapWidth * fit;
        contentHeight = bitmapHeight * fit;
    }
}

package app.photo.collage;

/**
 * Styleable arrays and their indices, matching the attrs pinned in res/values/public.xml.
 */
public final class StyleableIds {
    /**
     * Order must match the index constants below, which are positions in this array.
     */
    public static final int[] AutofitTextView = {
        0x7f010002, 0x7f010003, 0x7f010004
    };
    public static final int AutofitTextView_minTextSize = 0;
    public static final int AutofitTextView_precision = 1;
    public static final int AutofitTextView_sizeToFit = 2;
}

package app.collage;

/**
 * Dimension resource ids, pinned to the same numbers in res/values/public.xml.
 */
public final class DimenIds {
    /**
     * Must match public.xml, or the lookup loads another resource or throws.
     */
    public static final int gallery_item_space_size = 0x7f070000;
    public static final int image_thumbnail_size = 0x7f070001;
    public static final int op_padding_width = 0x7f070002;
}

/*
 * Resource id table for layouts, used where code passes a layout id to setContentView or
 * LayoutInflater.inflate rather than a literal number.
 */
package app.collage;

/**
 * Layout resource ids, pinned to the same numbers in res/values/public.xml.
 */
public final class LayoutIds {
    /**
     * Inflating an id with no layout behind it throws Resources.NotFoundException, and javac
     * copies these constant values into callers, so a changed number takes effect only after they
     * are recompiled.
     */
    public static final int activity_camera = 0x7f0b0000;
    public static final int activity_editor = 0x7f0b0001;
    public static final int activity_editor_and_camera_settings = 0x7f0b0002;
    public static final int activity_editor_blender = 0x7f0b0003;
    public static final int activity_gallery = 0x7f0b0004;
    public static final int activity_gift = 0x7f0b0005;
    public static final int activity_home = 0x7f0b0006;
    public static final int activity_multi_photo_selector = 0x7f0b0007;
    public static final int activity_photo = 0x7f0b0008;
    public static final int activity_photo_crop = 0x7f0b0009;
    public static final int activity_photo_preview = 0x7f0b000a;
    public static final int activity_template = 0x7f0b000b;
    public static final int ad_unified = 0x7f0b000c;
    public static final int dialog_guide = 0x7f0b000d;
    public static final int frag_editor_sticker = 0x7f0b000e;
    public static final int frag_editor_sticker_pager = 0x7f0b000f;
    public static final int frag_editor_text = 0x7f0b0010;
    public static final int frag_home = 0x7f0b0011;
    public static final int frag_multi_photo_selector = 0x7f0b0012;
    public static final int frag_template = 0x7f0b0013;
    public static final int fragment_photo = 0x7f0b0014;
    public static final int include_camera_toolbar = 0x7f0b0015;
    /**
     * As in the drawable table, values rise with the names' alphabetical order, from
     * activity_camera to splash_home.
     */
    public static final int item_op_template = 0x7f0b0018;
    public static final int item_photo = 0x7f0b0019;
    public static final int item_promo_app = 0x7f0b001b;
    public static final int item_selector_album = 0x7f0b001c;
    public static final int item_selector_footer_photo = 0x7f0b001d;
    public static final int item_selector_photo = 0x7f0b001e;
    public static final int layout_blender2 = 0x7f0b001f;
    public static final int layout_blender3 = 0x7f0b0020;
    public static final int layout_blender4 = 0x7f0b0021;
    public static final int part_operations_grid_slide = 0x7f0b0023;
    public static final int splash_camera = 0x7f0b0024;
    public static final int splash_home = 0x7f0b0025;
}

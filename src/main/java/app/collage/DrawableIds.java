/*
 * Resource id table for drawables: each constant is a plain int that callers hand to Android
 * resource lookups, so code names a drawable here rather than by a literal number.
 */
package app.collage;

/**
 * Drawable resource ids, pinned to the same numbers in res/values/public.xml.
 */
public final class DrawableIds {
    /**
     * Being static final ints with literal values, these are compile-time constants that javac
     * copies into each class using them, so a changed value reaches a caller only after it is
     * recompiled.
     */
    public static final int btn_clickable_bg = 0x7f080000;
    /**
     * The btn_flash_ entries carry the same four suffixes (auto, off, on, torch) as the flash_ _d
     * set further down.
     */
    public static final int btn_flash_auto = 0x7f080001;
    public static final int btn_flash_off = 0x7f080002;
    public static final int btn_flash_on = 0x7f080003;
    public static final int btn_flash_torch = 0x7f080004;
    /**
     * The btn_timer_ entries match the self_timer_ _d set further down by suffix: off, on10, on3,
     * on6.
     */
    public static final int btn_timer_off = 0x7f080005;
    public static final int btn_timer_on10 = 0x7f080006;
    public static final int btn_timer_on3 = 0x7f080007;
    public static final int btn_timer_on6 = 0x7f080008;
    public static final int color_palette = 0x7f080009;
    public static final int default_empty_photo = 0x7f08000a;
    public static final int editor_bottom_border = 0x7f08000b;
    public static final int flash_auto_d = 0x7f08000c;
    public static final int flash_off_d = 0x7f08000d;
    public static final int flash_on_d = 0x7f08000e;
    public static final int flash_torch_d = 0x7f08000f;
    public static final int guide_move = 0x7f080010;
    public static final int icon_editor_blendercamera = 0x7f08001b;
    public static final int icon_editor_blur_camera = 0x7f08001c;
    public static final int icon_editor_collagephoto = 0x7f08001d;
    public static final int icon_editor_funnyface = 0x7f08001e;
    public static final int icon_editor_mirrorphoto = 0x7f08001f;
    public static final int icon_editor_photoeditor = 0x7f080020;
    public static final int icon_editor_photolayout = 0x7f080021;
    public static final int icon_editor_pip = 0x7f080022;
    public static final int icon_editor_reversevideo = 0x7f080023;
    public static final int icon_editor_squarephoto = 0x7f080026;
    public static final int icon_editor_squarevideo = 0x7f080027;
    public static final int icon_editor_videocollage = 0x7f080028;
    public static final int icon_editor_videocompress = 0x7f080029;
    public static final int icon_editor_videoslideshow = 0x7f08002a;
    /**
     * Across the table, values rise as the names go up alphabetically, so an entry whose value
     * breaks that order stands out when comparing with public.xml.
     */
    public static final int photoslideshow = 0x7f080042;
    public static final int promo_blendercamera = 0x7f080043;
    public static final int promo_blurcamera = 0x7f080044;
    public static final int promo_mirrorphoto = 0x7f080045;
    public static final int promo_photoeditor = 0x7f080046;
    public static final int promo_photolayout = 0x7f080047;
    public static final int promo_pip = 0x7f080048;
    public static final int promo_reversevideo = 0x7f080049;
    public static final int promo_slideshow = 0x7f08004a;
    public static final int promo_squarevideo = 0x7f08004b;
    public static final int promo_videocollage = 0x7f08004c;
    public static final int promo_videocompress = 0x7f08004d;
    public static final int promo_videoslideshow = 0x7f08004e;
    public static final int selected_photo_border = 0x7f08004f;
    public static final int self_timer_off_d = 0x7f080050;
    public static final int self_timer_on10_d = 0x7f080051;
    public static final int self_timer_on3_d = 0x7f080052;
    public static final int self_timer_on6_d = 0x7f080053;
    /**
     * A wrong value here still compiles; a lookup of an id with no drawable behind it throws
     * Resources.NotFoundException at run time.
     */
    public static final int toolbar_bottom_camera = 0x7f080055;
    public static final int toolbar_top_camera = 0x7f080057;
    public static final int video_focus = 0x7f080059;
}

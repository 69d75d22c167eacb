package app.collage;

/**
 * Colour resource ids for the action and status bars, pinned to the same numbers in res/values/public.xml.
 */
public final class ActionBars {
    /**
     * These values must change together with public.xml. A change on one side alone loads the
     * wrong colour or throws NotFoundException.
     */
    public static final int default_camera_preview_actionbar = 0x7f060000;
    public static final int default_camera_preview_status = 0x7f060001;
    public static final int default_main_editor_actionbar = 0x7f060002;
    public static final int default_sub_editor_actionbar = 0x7f060004;
    public static final int homeStatusBarColor = 0x7f060005;
}

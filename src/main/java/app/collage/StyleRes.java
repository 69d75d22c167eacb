package app.collage;

/**
 * Style resource ids, pinned to the same numbers in res/values/public.xml.
 */
public final class StyleRes {
    /**
     * Must match public.xml, or the lookup loads another style or throws.
     */
    public static final int AppCompatAlertDialogStyle = 0x7f0f0000;
}

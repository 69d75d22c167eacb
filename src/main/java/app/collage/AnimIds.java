package app.collage;

/**
 * Animation resource ids, pinned to the same numbers in res/values/public.xml.
 */
public final class AnimIds {
    /**
     * Must match public.xml, or the lookup loads another resource or throws.
     */
    public static final int record_focus = 0x7f020000;
}

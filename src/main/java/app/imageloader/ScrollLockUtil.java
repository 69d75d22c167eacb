package app.imageloader;

/**
 * A global switch that keeps image loading going during a fling (the photo list pauses loading
 * while it flings unless this is locked).
 */
public final class ScrollLockUtil {
    /**
     * Volatile so a value set on one thread is seen on others without a lock.
     */
    private static volatile boolean locked;

    private ScrollLockUtil() {
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void setLocked(boolean value) {
        locked = value;
    }
}

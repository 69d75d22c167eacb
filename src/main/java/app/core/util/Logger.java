/*
 * Logging entry points whose debug and error methods discard every message.
 */
package app.core.util;

public class Logger {

    public static void debug(String tag, String s) {
    }

    public static void error(String tag, String s) {
    }
}

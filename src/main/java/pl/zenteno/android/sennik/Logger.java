package pl.zenteno.android.sennik;

import timber.log.Timber;

/**
 * The push module's logger; tag gives the module's tag for one of its parts.
 */
public final class Logger {

    public static String tag(String name) {
        return "SmartPush:" + name;
    }

    public static void debug(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public static void info(String tag, String message) {
        Timber.tag(tag).i(message);
    }

    public static void error(String tag, String message) {
        Timber.tag(tag).e(message);
    }
}

package pl.zenteno.android.sennik;

import timber.log.Timber;

/**
 * The app's screen and database logger; log is the INFO level.
 */
public final class AppLogger {

    public static void log(String tag, String message) {
        Timber.tag(tag).i(message);
    }

    public static void debug(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    public static void error(String tag, String message) {
        Timber.tag(tag).e(message);
    }
}

package pl.zenteno.android.sennik;

import android.util.Log;

/**
 * The app's screen and database logger; log is the INFO level.
 */
public final class AppLogger {

    public static void log(String tag, String message) {
        LogRouter.log(Log.INFO, tag, message, null);
    }

    public static void debug(String tag, String message) {
        LogRouter.log(Log.DEBUG, tag, message, null);
    }

    public static void error(String tag, String message) {
        LogRouter.log(Log.ERROR, tag, message, null);
    }
}

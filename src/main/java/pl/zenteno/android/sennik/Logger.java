package pl.zenteno.android.sennik;

import android.util.Log;

/**
 * The push module's logger; tag gives the module's tag for one of its parts.
 */
public final class Logger {

    public static String tag(String name) {
        return "SmartPush:" + name;
    }

    public static void debug(String tag, String message) {
        LogRouter.log(Log.DEBUG, tag, message, null);
    }

    public static void info(String tag, String message) {
        LogRouter.log(Log.INFO, tag, message, null);
    }

    public static void error(String tag, String message) {
        LogRouter.log(Log.ERROR, tag, message, null);
    }
}

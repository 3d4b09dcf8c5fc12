package pl.zenteno.android.sennik;

import android.util.Log;

/**
 * The websocket client's logger; log formats its arguments into the text, a text without
 * arguments goes out as it is.
 */
public final class Logger2 {

    public static void log(String format, Object... args) {
        String message = args.length == 0 ? format : String.format(format, args);
        LogRouter.log(Log.DEBUG, "WebSocketClient", message, null);
    }
}

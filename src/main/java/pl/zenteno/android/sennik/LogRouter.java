package pl.zenteno.android.sennik;

/**
 * Every message of the app's loggers passes through here to the one listener the application
 * sets; without a listener the messages are dropped.
 */
public final class LogRouter {

    public interface LogListener {
        void log(int priority, String tag, String message, Throwable throwable);
    }

    public static volatile LogListener listener;

    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static void log(int priority, String tag, String message, Throwable throwable) {
        LogListener logListener = listener;
        if (logListener != null) {
            logListener.log(priority, tag, message, throwable);
        }
    }
}

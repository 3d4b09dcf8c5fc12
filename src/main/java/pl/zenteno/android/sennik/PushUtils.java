package pl.zenteno.android.sennik;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * The push module's helpers: stored times, the network, the device id and the push server's
 * address (the system property "smartpush.url", this machine by default).
 */
public final class PushUtils {

    public static long getLong(SharedPreferences prefs, String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * The active network's type name, e.g. "WIFI" or "MOBILE", and "NONE" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getServerUrl() {
        return System.getProperty("smartpush.url", "http://localhost:8090/");
    }
}

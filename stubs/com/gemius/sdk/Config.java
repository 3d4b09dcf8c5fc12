package com.gemius.sdk;

import android.util.Log;

/**
 * Stand-in for Gemius' SDK configuration (not rebuilt): records what it is handed and logs it.
 */
public class Config {
    public static boolean loggingEnabled;
    public static String appName;
    public static String appVersion;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setAppInfo(String name, String version) {
        appName = name;
        appVersion = version;
        Log.i("Gemius", "appInfo " + name + " " + version);
    }
}

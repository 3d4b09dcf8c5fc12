package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for Facebook's app events SDK (not rebuilt): it sends nothing, records the activated
 * application and logs it.
 */
public class AppEventsLogger {
    public static Application activatedApp;

    public static void activateApp(Application application) {
        activatedApp = application;
        Log.i("AppEventsLogger", "activateApp");
    }
}

package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics (not rebuilt): it sends nothing, records the events and the
 * current screen it is handed and logs them.
 */
public class FirebaseAnalytics {
    public static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public final List<String> events = new ArrayList<>();
    public String currentScreen;

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name);
        Log.i("FirebaseAnalytics", "event " + name);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        currentScreen = screenName;
        Log.i("FirebaseAnalytics", "screen " + screenName + " (" + screenClass + ")");
    }
}

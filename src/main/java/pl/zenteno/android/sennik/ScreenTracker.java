/*
 * Each call looks up the listener again through the consent connector. A call is silently dropped
 * while no connector or listener exists, so calls made before the connector is set up are lost.
 * screenName is one static slot shared by all screens: trackScreen overwrites it and track sends
 * whatever it holds, so trackScreen must run before track for the right name to go out.
 */
package pl.zenteno.android.sennik;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import pl.obsalix.rodo.RodoAppConnector;

/**
 * Hands the screens' tracking calls to the application's AnalyticsListener, the one the consent
 * connector holds; event names also go to Firebase Analytics. trackScreen names the current
 * screen and track sends its page view.
 */
public final class ScreenTracker {
    public static String screenName;

    public static AnalyticsListener listener() {
        RodoAppConnector connector = RodoAppConnector.instance;
        return connector != null ? connector.getListener() : null;
    }

    public static void sendEvent(Context context, String category, String action, String label, String eventName) {
        AnalyticsListener listener = listener();
        if (listener != null) {
            listener.trackEvent(category, action, label);
        }
        // Firebase receives the event name even when the listener is missing.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
    }

    public static void onCreate(int id) {
        AnalyticsListener listener = listener();
        if (listener != null) {
            listener.setAppState(id);
        }
    }

    public static void onResume(int id) {
        // Resuming sets the same app state as creating.
        onCreate(id);
    }

    public static void onPause(int id) {
        AnalyticsListener listener = listener();
        if (listener != null) {
            listener.clearAppState(id);
        }
    }

    public static void trackScreen(Context context, String name) {
        screenName = name;
    }

    public static void track(Context context) {
        AnalyticsListener listener = listener();
        if (listener != null) {
            // This is null if trackScreen has not run yet.
            listener.sendPageView(screenName);
        }
    }

    public static void stop() {
        AnalyticsListener listener = listener();
        if (listener != null) {
            listener.endPageView();
        }
    }
}

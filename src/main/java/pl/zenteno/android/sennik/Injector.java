/*
 * Gives the push parts their dependencies, all backed by the private "smartpush" preferences file.
 * As a result, SmartPush and the trackers made here read and write the same keys.
 */
package pl.zenteno.android.sennik;

import android.content.Context;
import android.content.SharedPreferences;

import pl.zenteno.android.smartpush.SmartNotificationActionActivity;
import pl.zenteno.android.smartpush.SmartPush;

/**
 * Fills the push module's @Inject fields: the SharedPreferences it keeps its keys in, and the
 * click tracker.
 */
public final class Injector {
    public final Context context;

    public Injector(Context context) {
        this.context = context;
    }

    public static Injector get(Context context) {
        // Using the application context keeps an Injector from holding on to an activity.
        return new Injector(context.getApplicationContext());
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences("smartpush", Context.MODE_PRIVATE);
    }

    public void inject(SmartPush smartPush) {
        smartPush.prefs = prefs();
        // Each inject call builds a new tracker.
        smartPush.tracker = new ClickTracker(prefs());
    }

    public void inject(SmartNotificationActionActivity activity) {
        activity.tracker = new ClickTracker(prefs());
    }
}

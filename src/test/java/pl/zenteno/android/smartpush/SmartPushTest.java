/*
 * Robolectric tests of the push scheduling. Each test seeds the "smartpush" preferences with times
 * relative to now and calls configure through configureAt. It then checks the alarms, the
 * JobScheduler's pending jobs and what the local PushServer received. setUp points the
 * "smartpush.url" property at a fresh server, and tearDown closes it.
 */
package pl.zenteno.android.smartpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.core.app.JobIntentService;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import pl.zenteno.android.sennik.BootReceiver;
import pl.zenteno.android.stubs.PushServer;

@RunWith(RobolectricTestRunner.class)
public class SmartPushTest {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = context.getSharedPreferences("smartpush", 0);
    ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    JobScheduler jobs = context.getSystemService(JobScheduler.class);
    PushServer server;
    /**
     * JUnit builds one instance per test, so every time offset within a test shares this single
     * reading of the clock.
     */
    long now = System.currentTimeMillis();

    @Before public void setUp() throws Exception {
        // Without this, the SmartPush left by an earlier test would carry over into this one.
        SmartPush.instance = null;
        // JobIntentService keeps the JobScheduler of the first test's application.
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        // Port 0 lets the server take any free port.
        server = new PushServer().start(0);
        System.setProperty("smartpush.url", server.url());
        // Robolectric's default network has no type name; a device's has one.
        ReflectionHelpers.setField(network.getActiveNetworkInfo(), "mTypeName", "MOBILE");
    }

    @After public void tearDown() throws Exception {
        server.close();
        System.clearProperty("smartpush.url");
    }

    /**
     * Times are in milliseconds, and -1 stands for unset. apply updates the in-memory preferences
     * at once, so configure sees the values even before they reach disk.
     */
    void configureAt(long lastTry, long firstAlarm, long lastNotification) {
        prefs.edit().putLong("last_push_try", lastTry).putLong("first_alarm_set_time", firstAlarm)
                .putLong("last_time_notification", lastNotification).apply();
        SmartPush.getInstance(context).configure("dev");
    }

    @Test public void firstRunSchedulesTheAlarmAndFetchesNothingForTwoDays() {
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // 172800000 ms is 2 × 86400000, that is, two days.
        assertEquals(172800000L, alarms.getNextScheduledAlarm().interval);
        assertNotEquals(-1, prefs.getLong("first_alarm_set_time", -1));

        // The last try was only 1000 ms ago, inside the 5 s window, so no job is expected even
        // though the first alarm is three days old.
        configureAt(now - 1000, now - 3 * 86400000L, -1);  // within 5 s
        // This try is 10 s old and clears the window, but the first alarm is one day old, still
        // inside the two days.
        configureAt(now - 10000, now - 86400000, -1);      // within two days
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test public void dueRunResendsSavedClicksAndStartsTheJob() throws Exception {
        // One saved click record; the test expects it posted to /clicks unchanged and the
        // preference emptied.
        prefs.edit().putString("notification_saved_clicks", "a;1;20240101120000;N#$#").apply();
        // The last notification is 3600001 ms old, just over the hour of the 3600000 ms interval
        // checked below. The first alarm, three days old, is past the two-day wait.
        configureAt(now - 10000, now - 3 * 86400000L, now - 3600001);
        assertEquals(SmartJobService.class.getName(),
                jobs.getPendingJob(SmartJobService.JOB_ID).getService().getClassName());
        assertEquals(3600000L, alarms.getNextScheduledAlarm().interval);
        // A value of -1 after the run shows that the first-alarm time was reset.
        assertEquals(-1, prefs.getLong("first_alarm_set_time", 0));
        // The resend completes after configure returns, so the test polls until the preference
        // empties before it reads the server.
        SmartNotificationActionActivityTest.await(() -> prefs.getString("notification_saved_clicks", "").isEmpty());
        assertEquals("[a;1;20240101120000;N#$#]", server.clicks.toString());
        assertEquals("", prefs.getString("notification_saved_clicks", null));
    }

    @Test public void recentNotificationOrNoNetworkStartsNoJob() {
        // A notification only 60 s old is inside the hour, so no job is expected.
        configureAt(now - 10000, -1, now - 60000);
        // A null active network makes the device offline for the next call.
        shadowOf(network).setActiveNetworkInfo(null);
        configureAt(now - 10000, -1, -1);
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }
}

/*
 * Runs the campaign fetch as queued background work. enqueueWork queues an intent that carries
 * "developerId", and onHandleWork later builds the campaign URL, makes one blocking call through
 * the shared ClickTracker client and parses the JSON body with Gson. For a non-null result it
 * records the current time in the SmartPush preferences and then shows the notification. Each
 * failure inside the try is logged, and the method returns without retrying.
 */
package pl.zenteno.android.smartpush;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import pl.zenteno.android.sennik.ClickTracker;
import pl.zenteno.android.sennik.Logger;
import pl.zenteno.android.sennik.PushResponse;
import pl.zenteno.android.sennik.PushUtils;
import pl.zenteno.android.sennik.SmartNotification;

/**
 * Asks the push server for the campaign of the developer id and this device, keeps the time in
 * "last_time_notification" and posts the campaign as a notification.
 */
public class SmartJobService extends JobIntentService {

    public static final String logTag = Logger.tag("SmartJobService");
    /**
     * JobIntentService groups queued work by this id, so every enqueue for this class passes the
     * same value.
     */
    public static final int JOB_ID = 1000;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, SmartJobService.class, JOB_ID, work);
    }

    @Override
    public void onHandleWork(Intent intent) {
        String developerId = intent.getStringExtra("developerId");
        // HttpUrl.get runs before the try, so an exception from a malformed server URL leaves
        // onHandleWork instead of being logged.
        HttpUrl url = HttpUrl.get(PushUtils.getServerUrl() + "campaign").newBuilder()
                .addQueryParameter("developerId", developerId)
                .addQueryParameter("deviceId", PushUtils.getDeviceId(this))
                .build();
        // execute() blocks, which is fine on the worker thread; try-with-resources closes the
        // response on the early returns too.
        try (Response response = ClickTracker.client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger.error(logTag, "campaign error: " + response.code());
                return;
            }
            // string() reads the whole body once; Gson gives null for an empty body, which counts
            // as no campaign.
            PushResponse pushResponse = new Gson().fromJson(response.body().string(), PushResponse.class);
            if (pushResponse == null) {
                Logger.debug(logTag, "no campaign");
                return;
            }
            // The time is written before show, so it stays recorded even if showing the
            // notification throws.
            SmartPush.getInstance(this).prefs.edit().putLong("last_time_notification", System.currentTimeMillis()).apply();
            SmartNotification.show(this, pushResponse);
        } catch (Exception e) {
            Logger.error(logTag, "campaign error: " + e.toString());
        }
    }
}

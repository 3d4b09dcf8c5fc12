/*
 * Builds a plain-text POST of the given click records to the server address plus "clicks" and
 * enqueues it on a client that every tracker shares. The outcome decides what happens to the
 * records in the preferences: a failure or a non-2xx answer appends them, and a 2xx answer removes
 * them. keep and clear are synchronized because OkHttp runs the callbacks on its own threads.
 */
package pl.zenteno.android.sennik;

import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts notification click records to the push server off the main thread. Records that can't be
 * sent are kept under "notification_saved_clicks" for SmartPush to send again; once sent they are
 * cleared from there.
 */
public class ClickTracker {
    /**
     * Resolves to "SmartPush:ClickTracker" through Logger.tag.
     */
    public static final String logTag = Logger.tag("ClickTracker");
    public static final OkHttpClient client = new OkHttpClient();
    public final SharedPreferences prefs;

    public ClickTracker(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void send(final String records) {
        Request request = new Request.Builder()
                .url(PushUtils.getServerUrl() + "clicks")
                .post(RequestBody.create(MediaType.get("text/plain; charset=utf-8"), records))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(logTag, "send error: " + e.toString());
                keep(records);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing first frees the connection, and the status code can still be read
                // afterwards.
                response.close();
                if (response.isSuccessful()) {
                    Logger.debug(logTag, "sent: " + records);
                    clear(records);
                } else {
                    Logger.error(logTag, "send error: " + response.code());
                    keep(records);
                }
            }
        });
    }

    public synchronized void keep(String records) {
        String saved = prefs.getString("notification_saved_clicks", "");
        // Skips the append when the text is already stored, so a batch sent again after a failure
        // is not stored twice.
        if (!saved.contains(records)) {
            prefs.edit().putString("notification_saved_clicks", saved + records).apply();
        }
    }

    public synchronized void clear(String records) {
        String saved = prefs.getString("notification_saved_clicks", "");
        // Removes every occurrence of the records' text and leaves any other stored records in
        // place.
        prefs.edit().putString("notification_saved_clicks", saved.replace(records, "")).apply();
    }
}

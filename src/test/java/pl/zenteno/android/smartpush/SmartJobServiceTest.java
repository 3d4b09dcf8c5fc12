/*
 * Runs SmartJobService's work against a PushServer stub whose address is passed in the
 * smartpush.url system property. Each run stores a campaign JSON for developer dev, calls
 * onHandleWork on a created service, and reads the notification posted under campaign id 7.
 * AsyncTask work runs inline on the calling thread, so it finishes within the call. Taps are
 * followed by building SmartNotificationActionActivity from each PendingIntent's saved intent and
 * reading the address it passes on.
 */
package pl.zenteno.android.smartpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pl.zenteno.android.stubs.PushServer;

@RunWith(RobolectricTestRunner.class)
public class SmartJobServiceTest {
    Context context = RuntimeEnvironment.getApplication();
    NotificationManager notifications = context.getSystemService(NotificationManager.class);
    MockWebServer pictures = new MockWebServer();
    PushServer server;

    @Before public void setUp() throws Exception {
        // Clears the SmartPush singleton so no instance from an earlier test carries over.
        SmartPush.instance = null;
        // Port 0 lets the system pick a free port; url() gives the address to use.
        server = new PushServer().start(0);
        System.setProperty("smartpush.url", server.url());
        // Requests identify the device by ANDROID_ID, fixed here as device1.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After public void tearDown() throws Exception {
        server.close();
        pictures.shutdown();
        System.clearProperty("smartpush.url");
    }

    /**
     * Every campaign has id 7 and title Sen, and the caller adds the other fields, such as
     * specialType. Returns null when no notification with id 7 was posted.
     */
    Notification run(String fields) {
        server.campaigns.put("dev", "{\"campaignId\":7,\"title\":\"Sen\"," + fields + "}");
        Intent intent = new Intent(context, SmartJobService.class).putExtra("developerId", "dev");
        // onHandleWork is called directly on the created service, bypassing job scheduling.
        Robolectric.buildService(SmartJobService.class, intent).create().get().onHandleWork(intent);
        return shadowOf(notifications).getNotification(7);
    }

    @Test public void jobPostsTheCampaignServedForThisDeveloperAndDevice() {
        Notification n = run("\"text\":\"Tekst\",\"specialType\":1,\"actionType\":0,\"webUrl\":\"http://sen.pl\"");
        // The first request asks for the campaign by developer and device id.
        assertEquals("/campaign?developerId=dev&deviceId=device1", server.requests.get(0).getPath());
        // The time of the last notification is stored in the smartpush preferences.
        assertNotEquals(-1, context.getSharedPreferences("smartpush", 0).getLong("last_time_notification", -1));
        assertEquals("news_channel_id", n.getChannelId());
        assertEquals("Tekst", n.extras.getString(Notification.EXTRA_TEXT));
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        // With actionType 0, a tap on the body fires the web action carrying webUrl and the
        // campaign id.
        assertEquals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_WEB", click.getAction());
        assertEquals("http://sen.pl", click.getStringExtra("notification_web_url"));
        assertEquals(7, click.getIntExtra("campaign_id", 0));
    }

    @Test public void typeChoosesTheStyleAndBigPictureNeedsItsPicture() throws Exception {
        // specialType 0 posts no notification.
        assertNull(run("\"specialType\":0"));
        assertEquals(Notification.BigTextStyle.class.getName(),
                run("\"specialType\":5").extras.getString(Notification.EXTRA_TEMPLATE));
        // Cancelled so the null check below cannot be met by the earlier notification that has the
        // same id 7.
        notifications.cancelAll();
        // The big picture is read from the image address, which serves the large icon too.
        assertNull(run("\"specialType\":6,\"text\":\"Tekst\",\"imageUrl\":\"" + server.url() + "none.png\""));
        // Queues the same body twice, one response per read of the image address.
        for (int i = 0; i < 2; i++) pictures.enqueue(new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg=="))));
        // The body and both buttons carry their own URLs, and only the first button has a label.
        Notification n = run("\"specialType\":7,\"text\":\"Tekst\",\"imageUrl\":\"" + pictures.url("/a.png") + "\",\"webUrl\":\"http://sen.pl/sen\","
                + "\"button1Label\":\"Jeden\",\"button1Type\":0,\"button1Url\":\"http://sen.pl/jeden\","
                + "\"button2Type\":0,\"button2Url\":\"http://sen.pl/dwa\"");
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Jeden", n.actions[0].title);
        // Body and buttons are built in one millisecond; each tap opens its own address.
        assertEquals("http://sen.pl/sen", tap(n.contentIntent));
        assertEquals("http://sen.pl/jeden", tap(n.actions[0].actionIntent));
        assertEquals("http://sen.pl/dwa", tap(n.actions[1].actionIntent));
        // Click records are sent in the background, so the test waits up to about five seconds for
        // all three.
        SmartNotificationActionActivityTest.await(() -> server.clicks.size() == 3);
        // Sorted, the parts show one record per button and one for the body.
        assertEquals("[B1#$#, B2#$#, N#$#]", SmartNotificationActionActivityTest.recordedParts(server.clicks));
    }

    /**
     * Opens the action activity with the intent saved in the PendingIntent and returns the address
     * it passes on as REDIRECT_URI.
     */
    String tap(PendingIntent click) {
        SmartNotificationActionActivity activity = Robolectric.buildActivity(SmartNotificationActionActivity.class,
                shadowOf(click).getSavedIntent()).setup().get();
        return shadowOf(activity).getNextStartedActivity().getStringExtra("REDIRECT_URI");
    }
}

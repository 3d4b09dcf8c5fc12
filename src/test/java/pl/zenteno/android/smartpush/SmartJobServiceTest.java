package pl.zenteno.android.smartpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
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
        SmartPush.instance = null;
        server = new PushServer().start(0);
        System.setProperty("smartpush.url", server.url());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After public void tearDown() throws Exception {
        server.close();
        pictures.shutdown();
        System.clearProperty("smartpush.url");
    }

    Notification run(String fields) {
        server.campaign = "{\"campaignId\":7,\"title\":\"Sen\"," + fields + "}";
        Intent intent = new Intent(context, SmartJobService.class).putExtra("developerId", "dev");
        Robolectric.buildService(SmartJobService.class, intent).create().get().onHandleWork(intent);
        return shadowOf(notifications).getNotification(7);
    }

    @Test public void jobPostsTheCampaignServedForThisDeveloperAndDevice() {
        Notification n = run("\"text\":\"Tekst\",\"specialType\":1,\"actionType\":0,\"webUrl\":\"http://sen.pl\"");
        assertEquals("/campaign?developerId=dev&deviceId=device1", server.requests.get(0).getPath());
        assertNotEquals(-1, context.getSharedPreferences("smartpush", 0).getLong("last_time_notification", -1));
        assertEquals("news_channel_id", n.getChannelId());
        assertEquals("Tekst", n.extras.getString(Notification.EXTRA_TEXT));
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("pl.zenteno.android.mobiempush.ACTION_NOTIFICATION_WEB", click.getAction());
        assertEquals("http://sen.pl", click.getStringExtra("notification_web_url"));
        assertEquals(7, click.getIntExtra("campaign_id", 0));
    }

    @Test public void typeChoosesTheStyleAndBigPictureNeedsItsPicture() throws Exception {
        assertNull(run("\"specialType\":0"));
        assertEquals(Notification.BigTextStyle.class.getName(),
                run("\"specialType\":5").extras.getString(Notification.EXTRA_TEMPLATE));
        notifications.cancelAll();
        // The big picture is read from the address in "text".
        assertNull(run("\"specialType\":6,\"text\":\"" + server.url() + "none.png\""));
        pictures.enqueue(new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg=="))));
        Notification n = run("\"specialType\":7,\"text\":\"" + pictures.url("/a.png") + "\",\"button1Label\":\"Sklep\","
                + "\"button1Type\":1,\"button1Url\":\"market://details?id=x\",\"button2Type\":2,\"button2Url\":\"123#%#Hej\"");
        assertEquals(Notification.BigPictureStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Sklep", n.actions[0].title);
        Intent sms = shadowOf(n.actions[1].actionIntent).getSavedIntent();
        assertEquals("B2", sms.getStringExtra("big_picture_button"));
        assertEquals("smsto:123", sms.getStringExtra("notification_smsto"));
    }
}

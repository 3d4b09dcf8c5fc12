/*
 * Tests SmartNotificationActionActivity, which handles notification and shortcut taps. It records
 * clicks with the PushServer stub, starts an activity for the tapped action, and finishes. Actions
 * are told apart by intent action names that share the prefix A, and each reads its address from
 * its own extra. Click records are sent off the main thread, so tests poll the server's list. When
 * the server cannot be reached, the record is kept in the smartpush preferences instead.
 */
package pl.zenteno.android.smartpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.zenteno.android.InAppWebView;
import pl.zenteno.android.stubs.PushServer;

@RunWith(RobolectricTestRunner.class)
public class SmartNotificationActionActivityTest {
    static final String A = "pl.zenteno.android.mobiempush.ACTION_";
    Context context = RuntimeEnvironment.getApplication();
    PushServer server;

    @Before public void setUp() throws Exception {
        server = new PushServer().start(0);
        System.setProperty("smartpush.url", server.url());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
    }

    @After public void tearDown() throws Exception {
        server.close();
        System.clearProperty("smartpush.url");
    }

    /**
     * Adds campaign id 7, builds and resumes the activity, and checks that it finishes at once.
     * Returns the intent it started, or null if there was none.
     */
    Intent open(Intent intent) {
        SmartNotificationActionActivity activity = Robolectric.buildActivity(SmartNotificationActionActivity.class,
                intent.setClass(context, SmartNotificationActionActivity.class).putExtra("campaign_id", 7)).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * browser_type picks how the page opens: 0 and 1 use the in-app browser with and without an
     * address bar, and 2 hands the URL to the system with ACTION_VIEW.
     */
    Intent web(int browserType) {
        return open(new Intent(A + "NOTIFICATION_WEB").putExtra("notification_web_url", "http://sen.pl")
                .putExtra("browser_type", browserType));
    }

    /**
     * Polls at most 100 times at 50 ms, so it gives up after about five seconds without failing,
     * and the following assertion reports the problem.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
    }

    /** The part each click record names (N, B1, B2, S), sorted. */
    static String recordedParts(List<String> clicks) {
        // Records are split on semicolons and field 3 is kept, so device1;7;<14 digits>;N#$# gives
        // N#$#.
        return clicks.stream().map(r -> r.split(";")[3]).sorted().collect(Collectors.toList()).toString();
    }

    @Test public void clickIsRecordedAndTheWebActionOpensTheInAppBrowser() throws Exception {
        Intent browser = web(0);
        await(() -> !server.clicks.isEmpty());
        // A record holds the device id, campaign id, 14 digits and the part N for a body tap,
        // ending in #$#.
        assertTrue(server.clicks.get(0).matches("device1;7;\\d{14};N#\\$#"));
        // The intent the action activity started is used to open the in-app browser, which loads
        // the URL.
        InAppWebView page = Robolectric.buildActivity(InAppWebView.class, browser).setup().get();
        assertEquals("http://sen.pl", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.addressBar.getVisibility());

        page = Robolectric.buildActivity(InAppWebView.class, web(1)).setup().get();
        assertEquals("http://sen.pl", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, page.addressBar.getVisibility());

        Intent system = web(2);
        assertEquals(Intent.ACTION_VIEW, system.getAction());
        assertEquals("http://sen.pl", system.getDataString());
    }

    @Test public void otherActionsOpenTheirAddressAndRecordTheirButton() throws Exception {
        // A market tap opens its market address, and the big_picture_button extra makes the record
        // name B1 instead of N.
        assertEquals("market://details?id=x", open(new Intent(A + "NOTIFICATION_MARKET")
                .putExtra("notification_market_name", "market://details?id=x").putExtra("big_picture_button", "B1")).getDataString());
        // An SMS tap passes the message text on as sms_body.
        Intent sms = open(new Intent(A + "NOTIFICATION_SMS").putExtra("notification_smsto", "smsto:123").putExtra("sms_body", "Hej"));
        assertEquals("smsto:123", sms.getDataString());
        assertEquals("Hej", sms.getStringExtra("sms_body"));
        assertEquals("tel:123", open(new Intent(A + "NOTIFICATION_CLICK2CALL").putExtra("notification_call_number", "tel:123")).getDataString());
        assertEquals("tel:123", open(new Intent(A + "SHORTCUT_CLICK2CALL").putExtra("shortcut_call_number", "tel:123")).getDataString());
        // The four opens above give four records: the market tap as B1, the SMS and call taps as
        // N, and the shortcut call as S.
        await(() -> server.clicks.size() == 4);
        assertEquals("[B1#$#, N#$#, N#$#, S#$#]", recordedParts(server.clicks));
    }

    @Test public void marketTapWithNoStoreAppOrNoAddressStillFinishes() {
        // checkActivities(true) makes starting an activity with no handler throw. The activity
        // still has to finish, which open asserts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open(new Intent(A + "NOTIFICATION_MARKET").putExtra("notification_market_name", "market://details?id=x"));
        // A shortcut market tap with no address also finishes.
        open(new Intent(A + "SHORTCUT_MARKET"));
    }

    @Test public void clickThatCannotBeSentIsKept() throws Exception {
        // With the server closed the click cannot be sent, and the record is saved under
        // notification_saved_clicks in the same format.
        server.close();
        // Browser type 2 only starts the system viewer, so the one thing left to check is the
        // click record.
        web(2);
        SharedPreferences prefs = context.getSharedPreferences("smartpush", 0);
        await(() -> !prefs.getString("notification_saved_clicks", "").isEmpty());
        assertTrue(prefs.getString("notification_saved_clicks", "").matches("device1;7;\\d{14};N#\\$#"));
    }
}

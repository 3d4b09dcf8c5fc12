/*
 * Checks what the application's onCreate sets up by resetting the static fields of the SDK stubs
 * and singletons, calling onCreate again and reading those fields back. It also checks that a
 * consent screen's start passes the consent value to SmartPush. A second test checks that only
 * info-level messages reach logcat under the "Sennik" tag.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.*;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import pl.obsalix.iwamobilesdk.IWA;
import pl.obsalix.rodo.RodoAppConnector;
import pl.zenteno.android.smartpush.SmartPush;
import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class DreamApplicationTest {

    @Test
    public void startSetsUpServicesConnectorAndIwa() {
        // These statics outlive a single onCreate, so they are reset first; the checks below then
        // see only what this call sets.
        RodoAppConnector.instance = null;
        AppEventsLogger.activatedApp = null;
        AppsFlyerLib.INSTANCE.tracking = false;
        IWA.INSTANCE.appName = null;
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        assertSame(app, AppEventsLogger.activatedApp);
        assertTrue(AppsFlyerLib.INSTANCE.tracking);
        assertSame(app, RodoAppConnector.instance.getListener());
        assertEquals(RodoAppConnector.RodoClient.ZENTENO, RodoAppConnector.instance.getClient());
        // Analytics consent starts out off.
        assertFalse(app.getSharedPreferences("pl_obsalix_rodo", 0).getBoolean("analytics_enabled", true));
        assertEquals("Sennik", IWA.INSTANCE.appName);

        // A consent screen's start hands the consent value on to SmartPush.
        RodoPrefs prefs = RodoPrefs.getInstance(app);
        prefs.setObsalixAccepted(true);
        prefs.setPartnerAccepted(true);
        prefs.setAnalyticsAccepted(true);
        // The SmartPush singleton is cleared so that onRodoStarted writes the value checked next;
        // with all three consents set, it is stored as "1".
        SmartPush.instance = null;
        RodoAppConnector.instance.getListener().onRodoStarted();
        assertEquals("1", app.getSharedPreferences("smartpush", 0).getString("pl.zenteno.android.mobiempush.rodo", null));
    }

    @Test
    public void onlyInfoMessagesReachLogcat() {
        Timber.uprootAll();  // the trees of the earlier tests' applications
        RuntimeEnvironment.getApplication().onCreate();
        // AppLogger.log reaches logcat at INFO and Logger.debug does not, so exactly one "Sennik"
        // entry remains.
        AppLogger.log("Main->", "widoczny");
        Logger.debug(Logger.tag("Push"), "ukryty");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sennik");
        assertEquals(1, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("widoczny", logs.get(0).msg);
    }
}

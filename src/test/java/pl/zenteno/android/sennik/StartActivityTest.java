/*
 * Checks StartActivity's routing. With consents missing, it opens the consent screen for a result
 * and waits. It starts MainActivity and finishes once that result arrives, or at once if all three
 * consents are already stored.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import pl.obsalix.rodo.RodoActivity;
import pl.obsalix.rodo.RodoAppConnector;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Clears the state held by the consent connector's shared instance before each test, since
     * that instance outlives a single test.
     */
    @Before
    public void defaultState() {
        RodoAppConnector.getInstance(RuntimeEnvironment.getApplication()).setState(null);
    }

    @Test
    public void missingConsentsOpenRodoWhoseResultOpensMain() {
        StartActivity a = Robolectric.setupActivity(StartActivity.class);
        ShadowActivity.IntentForResult rodo = shadowOf(a).getNextStartedActivityForResult();
        // The consent screen is started with request code 9999. Its extras hide the settings view,
        // say it was started for a result and pass the app's colour.
        assertEquals(9999, rodo.requestCode);
        assertEquals(RodoActivity.class.getName(), rodo.intent.getComponent().getClassName());
        assertFalse(rodo.intent.getBooleanExtra("show_settings_key", true));
        assertTrue(rodo.intent.getBooleanExtra("is_started_for_result", false));
        assertEquals(R.color.rodo_color, rodo.intent.getIntExtra("view_color_key", 0));
        assertFalse(a.isFinishing());

        // Delivering RESULT_OK through the shadow runs the activity's result handling, which then
        // opens MainActivity.
        shadowOf(a).receiveResult(rodo.intent, Activity.RESULT_OK, null);
        assertMainOpened(a);
    }

    @Test
    public void givenConsentsOpenMainAtOnce() {
        RodoPrefs prefs = RodoPrefs.getInstance(RuntimeEnvironment.getApplication());
        // With all three consent flags set, StartActivity skips the consent screen.
        prefs.setObsalixAccepted(true);
        prefs.setPartnerAccepted(true);
        prefs.setAnalyticsAccepted(true);
        assertMainOpened(Robolectric.setupActivity(StartActivity.class));
    }

    /**
     * Checks that MainActivity is the next activity started and that the given activity is
     * finishing.
     */
    static void assertMainOpened(Activity a) {
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}

/*
 * Checks, under Robolectric, the ordered tracking hits that MainActivity records in IWA.INSTANCE
 * when it starts and after its start button is clicked. seen turns each hit into a string of its
 * type, one value, its account and its variable values, so a whole run compares as one list.
 */
package pl.obsalix.iwamobilesdk;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pl.zenteno.android.sennik.R;

@RunWith(RobolectricTestRunner.class)
public class IwaDemoTest {

    static List<String> seen() {
        List<String> seen = new ArrayList<>();
        // Stream hits show their value at index 1 and all other hits show index 0; e.g. type
        // "stream", values [x, INIT], account "new" gives "stream INIT new [...]".
        for (IWA.Hit hit : IWA.INSTANCE.hits) {
            seen.add(hit.type + " " + hit.values.get(hit.type.equals("stream") ? 1 : 0) + " " + hit.account + " " + hit.variables.values());
        }
        return seen;
    }

    @Test
    public void scriptRunsInOrderWithAccountsAndVariables() {
        // hits is static and shared, so it is cleared before the activity is built.
        IWA.INSTANCE.hits.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        String both = " new [test_1_value, test_2_value]";
        assertEquals(Arrays.asList("init test_dev old []", "pageView startowa1 new []",
                "event categoria1" + both, "stream INIT" + both, "stream READY" + both, "stream STARTED" + both,
                "stream PLAY" + both, "stream SEEK" + both, "stream PLAY" + both, "stream ENDED" + both,
                "position 12.0" + both, "pageView startowa2" + both, "event categoria2 new [test_2_value]",
                "position 0.0 new [test_2_value]", "pageView startowa3 new [test_2_value]",
                "event categoria3 new [test_2_value_new]", "event categoria3 new []", "position 0.0 new []"), seen());
        // Index 14 is the pageView for startowa3 (init, one pageView, one event, seven stream hits
        // and two more hits come before it), and its value at index 6 must be Boolean true.
        assertEquals(true, IWA.INSTANCE.hits.get(14).values.get(6));
        // Cleared again, so the next list holds only the hits the click causes.
        IWA.INSTANCE.hits.clear();
        activity.findViewById(R.id.start).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("pageView startowaAfterClick newest []"), seen());
    }
}

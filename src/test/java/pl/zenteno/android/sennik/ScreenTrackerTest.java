/*
 * Checks the hits screens send to the IWA stub by joining their types into one string and
 * comparing it with the expected sequence. It also spot-checks a few hit values: page names, the
 * consent display event, and the activity hashCode used as the state key.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.obsalix.iwamobilesdk.IWA;
import pl.obsalix.rodo.RodoActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreenTrackerTest {
    /**
     * The stub's hit list is shared by every test, so it is cleared before each one.
     */
    final List<IWA.Hit> hits = IWA.INSTANCE.hits;

    @Before
    public void clear() {
        hits.clear();
    }

    /**
     * Each type is added with a leading space, and trim() removes the first one, giving for
     * example setState pageView.
     */
    String types() {
        String types = "";
        for (IWA.Hit hit : hits) types += " " + hit.type;
        return types.trim();
    }

    @Test
    public void mainScreenStartAndPauseReachIwa() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity's hashCode is the key it holds in the app state while it is visible, and
        // pausing removes it.
        int id = main.get().hashCode();
        assertTrue(IWA.INSTANCE.appState.states.contains(id));
        main.pause();
        assertFalse(IWA.INSTANCE.appState.states.contains(id));
        assertEquals("setState pageView setState clearState endPageView", types());
        assertEquals("sennik", hits.get(1).values.get(0));
    }

    @Test
    public void consentScreenReachesIwaThroughListenerDefaults() {
        ActivityController<RodoActivity> rodo = Robolectric.buildActivity(RodoActivity.class).setup();
        int id = rodo.get().hashCode();
        rodo.pause();
        rodo.get().onRodoClosed();
        assertEquals("pageView event setState clearState endPageView", types());
        // The consent screen's page views are named sennik_rodo. Its setState and clearState hits,
        // at positions 2 and 3, both carry the activity's hashCode.
        assertEquals("sennik_rodo", hits.get(0).values.get(0));
        assertEquals(Arrays.asList("rodo", "wyswietlenie"), hits.get(1).values.subList(0, 2));
        assertEquals(Arrays.asList(id, id), Arrays.asList(hits.get(2).values.get(0), hits.get(3).values.get(0)));
    }
}

/*
 * Checks how MainActivity.buildDreamList mixes ad rows (type 1) into dream rows (type 0): three
 * dreams get no ad, while forty get ads at the top and at every fifteenth row.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildDreamListTest {
    /**
     * The activity is only created, not set up, because buildDreamList is called directly.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();

    private List<ListItem> build(int count) {
        List<SenEntry> dreams = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dreams.add(new SenEntry("SEN" + i, ""));
        }
        return activity.buildDreamList(dreams);
    }

    @Test
    public void adRowsGoAtTopAndEveryFifteenRowsAboveThreeDreams() {
        assertTrue(build(0).isEmpty());
        List<ListItem> three = build(3);
        assertEquals(3, three.size());
        for (ListItem item : three) {
            assertEquals(0, item.getType().intValue());
        }
        List<ListItem> rows = build(40);
        assertEquals(43, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            // With 40 dreams, rows 0, 15 and 30 are ads and the other 40 are dreams, 43 rows in
            // all.
            assertEquals(i == 0 || i == 15 || i == 30 ? 1 : 0, rows.get(i).getType().intValue());
        }
        // The ad rows carry dreams too: row 0 holds SEN1, and row 15 holds the same dream as row
        // 14.
        assertEquals("SEN1", rows.get(0).getDream().getTitle());
        assertEquals(rows.get(14).getDream(), rows.get(15).getDream());
        assertEquals("SEN39", rows.get(42).getDream().getTitle());
    }
}

/*
 * Tests DiaryDatabase under Robolectric against its bundled dream book of 22 entries and against
 * diary rows that the test inserts.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiaryDatabaseTest {
    private final DiaryDatabase db = new DiaryDatabase(RuntimeEnvironment.getApplication()).open();

    @Test
    public void dreamBookIsInLocaleOrderAndFoundByUpperCasedStart() {
        List<SenEntry> dreams = db.getDreams();
        assertEquals(22, dreams.size());
        assertEquals("A", dreams.get(0).getTitle());
        // Polish letters sort by locale, so WĄŻ follows W and ZĄB precedes ZAMEK; a search is
        // upper-cased and matches only the start of a title, so "OT" finds nothing.
        assertEquals("[W, WĄŻ, WODA, Z, ZĄB, ZAMEK]", dreams.subList(16, 22).toString());
        assertEquals("[WĄŻ]", db.searchDreams("wą").toString());
        assertTrue(db.searchDreams("OT").isEmpty());
    }

    @Test
    public void diaryIsOrderedByDateThenNameThenNewestAndFoundByNameOrDateStart() {
        // " kot " comes back as KOT, so names are trimmed and upper-cased on insert.
        db.insertEntry(" kot ", "a", "2021-02-01");
        db.insertEntry("PIES", "b", "2020-12-31");
        db.insertEntry("KOT", "c", "2020-12-31");
        db.insertEntry("KOT", "d", "2020-12-31");
        db.insertEntry("NIEZNANY", "e", "2020-01-01");
        // Ids count up from 1 in insert order; rows come by date ascending, then name, then newest
        // id, so KOT 4 and 3 precede PIES on 2020-12-31.
        assertEquals("[4 KOT 2020-12-31 d, 3 KOT 2020-12-31 c, 2 PIES 2020-12-31 b, 1 KOT 2021-02-01 a]",
                db.getDiaryEntries().toString());
        assertEquals("[4 KOT 2020-12-31 d, 3 KOT 2020-12-31 c, 1 KOT 2021-02-01 a]", db.searchDiary("ko").toString());
        assertEquals("[1 KOT 2021-02-01 a]", db.searchDiary("2021").toString());
        // Dates also match only at the start: "2021" finds row 1, but "12-31" finds nothing.
        assertTrue(db.searchDiary("12-31").isEmpty());
    }
}

/*
 * Drives MainActivity under Robolectric through its two lists: the dream book, which has header
 * and ad rows mixed in, and the diary of notes. Each test starts from a fresh, resumed activity.
 * Rows are read by asking the list's adapter for new views. Delayed work runs only when the paused
 * main looper is advanced, such as the one-second search delay and the delayed interstitial. Diary
 * data goes straight into the activity's data source and appears once the diary menu is tapped.
 * The IWA and Firebase stubs record hits and events for the tests to check.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pl.obsalix.iwamobilesdk.IWA;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;

    @Before
    public void start() {
        // setup() creates, starts, resumes and shows the activity, so the list is filled before
        // any test reads it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs what the activity posted to the main looper while starting, so the first reads see
        // its settled state.
        ShadowLooper.idleMainLooper();
        list = activity.listView;
    }

    /**
     * Passing no view to reuse makes the adapter build a new row from its current state, for
     * example whether a description is expanded.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text and then advances one second, the delay the search test shows before the list
     * is filtered.
     */
    private void search(String text) {
        activity.searchField.setText(text);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void dreamBookShowsHeadersAdsAndTogglesDescription() {
        // The sample dream book gives 24 rows. Position 1 is the disabled header titled A, and
        // position 2 is the first enabled dream row.
        assertEquals(24, list.getCount());
        assertEquals(1, ((ListItem) list.getItemAtPosition(0)).getType().intValue());
        assertEquals(1, ((ListItem) list.getItemAtPosition(15)).getType().intValue());
        assertEquals("A", text(row(1), R.id.tv_dli_title));
        assertFalse(list.getAdapter().isEnabled(1));
        assertTrue(list.getAdapter().isEnabled(2));
        // The dream book shows no banner; the diary test checks that one appears there.
        assertEquals(View.GONE, activity.bannerAd.getVisibility());

        // Clears earlier events so the next assertion sees only the event fired by this click.
        FirebaseAnalytics.INSTANCE.events.clear();
        // One tap on a dream reports the click to both IWA and Firebase and expands the row's
        // description.
        list.performItemClick(row(2), 2, 2);
        assertEquals(Arrays.asList("sennik", "klik", "sen"), IWA.INSTANCE.hits.get(IWA.INSTANCE.hits.size() - 1).values);
        assertEquals(Arrays.asList("sennik_klik_sen"), FirebaseAnalytics.INSTANCE.events);
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.tv_dli_description).getVisibility());
        assertEquals("Spokój i opieka bliskich osób.", text(row(2), R.id.tv_dli_description));
        // Advancing 250 ms lets the delayed interstitial run, and the stub's shown counter reaches
        // exactly 1.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(1, activity.interstitialAd.shown);
        // A second tap on the same row collapses the description.
        list.performItemClick(row(2), 2, 2);
        assertEquals(View.GONE, row(2).findViewById(R.id.tv_dli_description).getVisibility());
    }

    @Test
    public void searchListsDreamsByNameStartOneSecondAfterTyping() {
        // For 999 ms after typing ko the list is unchanged. Once the full second has passed it
        // holds just the two dreams KOŃ and KOT.
        activity.searchField.setText("ko");
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(24, list.getCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, list.getCount());
        assertEquals("KOŃ", text(row(0), R.id.tv_dli_title));
        assertEquals("KOT", text(row(1), R.id.tv_dli_title));
        // Clearing the search brings back all 24 rows, headers and ads included.
        search("");
        assertEquals(24, list.getCount());

        // A search still pending when the screen goes is dropped with it.
        activity.searchField.setText("ko");
        // Idling past the delay after destroy asserts nothing; it only has to finish without an
        // exception.
        controller.destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void eyeIconAddsTrimmedNoteWithTodaysDateAndShowsDiary() {
        // The eye icon on row 2, the dream ANIOŁ, opens the note dialog for that dream.
        row(2).findViewById(R.id.iv_dli_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText note = dialog.findViewById(R.id.et_first_comment);
        // A note of only spaces counts as empty: a toast asks for a note and the dialog stays
        // open.
        note.setText("  ");
        dialog.findViewById(R.id.btn_add).performClick();
        assertEquals("Wpisz notatkę", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Surrounding spaces are trimmed before saving, and afterwards the list shows the diary
        // with this single entry.
        note.setText(" lot nad miastem ");
        dialog.findViewById(R.id.btn_add).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, list.getCount());
        DiaryEntry entry = (DiaryEntry) list.getItemAtPosition(0);
        assertEquals("ANIOŁ", entry.getDream().getTitle());
        assertEquals("lot nad miastem", entry.getComment());
        assertEquals(DateFormatter.format(Calendar.getInstance()), entry.getDate());
        // A text that matches neither a name nor a date empties the diary list.
        search("zz");
        assertEquals(0, list.getCount());
    }

    @Test
    public void diaryShowsEntriesNotesAndBannerAndFindsByNameOrDate() {
        // Entries are written straight to the data source, and the diary loads them when its menu
        // is clicked.
        activity.dataSource.insertEntry("PIES", "szczekał", "2021-03-01");
        activity.dataSource.insertEntry("KOT", "mruczał", "2020-01-05");
        activity.dziennikMenu.performClick();
        assertEquals(View.VISIBLE, activity.bannerAd.getVisibility());
        assertEquals(2, list.getCount());
        // KOT is listed first although PIES was inserted first.
        View first = row(0);
        assertEquals("KOT", text(first, R.id.tv_lid_title));
        assertEquals("2020-01-05", text(first, R.id.tv_lid_date));
        // Each diary row shows the dream book's description for that dream, while the note sits in
        // a bottom section that stays hidden until the row is tapped.
        assertEquals("Nieszczerość kogoś z otoczenia.", text(first, R.id.tv_lid_description));
        assertEquals(View.GONE, first.findViewById(R.id.rl_lid_bottom).getVisibility());
        list.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.rl_lid_bottom).getVisibility());
        assertEquals("mruczał", text(row(0), R.id.tv_lid_comment));

        // Diary search matches by name as well as by date: pi finds PIES, and 2020-01 finds KOT.
        search("pi");
        assertEquals(1, list.getCount());
        assertEquals("PIES", text(row(0), R.id.tv_lid_title));
        search("2020-01");
        assertEquals(1, list.getCount());
        assertEquals("KOT", text(row(0), R.id.tv_lid_title));

        // Returning to the dream book hides the banner again.
        activity.sennikMenu.performClick();
        assertEquals(View.GONE, activity.bannerAd.getVisibility());
    }

    @Test
    public void longPressEditsNoteRefusingBlankAndRemovesEntry() {
        activity.dataSource.insertEntry("KOT", "stary", "2020-01-05");
        activity.dziennikMenu.performClick();
        // While the list is filtered, position 0 of the long press is the single KOT row.
        search("ko");
        list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Edit fills the field with the current note. Clearing it and saving is refused, just like
        // a blank new note.
        dialog.findViewById(R.id.btn_edit).performClick();
        EditText comment = dialog.findViewById(R.id.et_comment);
        assertEquals("stary", comment.getText().toString());
        dialog.findViewById(R.id.btn_clear).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals("Wpisz notatkę", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        comment.setText("nowy");
        dialog.findViewById(R.id.btn_save).performClick();
        assertFalse(dialog.isShowing());
        // The new note is stored in the data source and shown in the row without reopening the
        // diary.
        assertEquals("nowy", activity.dataSource.getDiaryEntries().get(0).getComment());
        assertEquals("nowy", text(row(0), R.id.tv_lid_comment));

        list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
        // Remove deletes the entry both from storage and from the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_remove).performClick();
        assertTrue(activity.dataSource.getDiaryEntries().isEmpty());
        assertEquals(0, list.getCount());
    }

    @Test
    public void secondBackPressClosesScreen() {
        // The first back press only shows a warning toast; the second one finishes the activity.
        activity.onBackPressed();
        assertEquals("Naciśnij wstecz jeszcze raz, aby wyjść", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives RodoActivity under Robolectric through its consent flows: the splash that accepts
 * regulations, the splash that turns every consent on, the settings page with checkboxes, the
 * error dialog and the analytics-only state. Each test starts the screen through RodoAppConnector
 * from a plain caller activity and then builds it from the recorded intent. It then checks
 * RodoPrefs, the web view's last URL and whether the screen finishes.
 */
package pl.obsalix.rodo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import pl.zenteno.android.sennik.R;
import pl.zenteno.android.sennik.RodoPrefs;

@RunWith(RobolectricTestRunner.class)
public class RodoActivityTest {
    Activity caller;
    RodoPrefs prefs;

    /**
     * Runs before and after each test, so connector state such as ANALYTICS can't leak between
     * tests; each run also gets a fresh caller and a fresh prefs handle.
     */
    @Before
    @After
    public void reset() {
        RodoAppConnector.getInstance(RuntimeEnvironment.getApplication()).setState(null);
        caller = Robolectric.setupActivity(Activity.class);
        prefs = RodoPrefs.getInstance(caller);
    }

    static final int COLOR = R.color.rodo_color;

    RodoActivity open(boolean settings) {
        // Either call only records a start intent on the caller; started then builds and sets up
        // the activity from that intent.
        if (settings) RodoAppConnector.openSettings(caller, COLOR);
        else RodoAppConnector.openRodo(caller, COLOR);
        return started();
    }

    RodoActivity started() {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // recorded start.
        return Robolectric.buildActivity(RodoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    String url(RodoActivity a) {
        return shadowOf(a.rodoView.contentWebView).getLastLoadedUrl();
    }

    String page(String name) {
        // Only the prefix up to "?color=" is compared, since the colour value follows it; e.g.
        // page("akceptacja") gives the base URL plus "/zenteno/akceptacja?color=".
        return caller.getString(R.string.rodo_base_url) + "/zenteno/" + name + "?color=";
    }

    @Test
    public void acceptSplashGrantsAllThreeAndFinishesOk() {
        RodoActivity a = open(false);
        assertEquals(View.VISIBLE, a.rodoView.acceptButton.getVisibility());
        assertEquals(a.getString(R.string.pl_obsalix_rodosdk_rodo_accept_regulations), a.rodoView.acceptButton.getText());
        assertTrue(url(a).startsWith(page("akceptacja")));
        a.rodoView.acceptButton.performClick();
        assertTrue(prefs.isRegulationsAccepted() && prefs.hasAllConsents());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void remindLaterClosesAndXAccepts() {
        RodoActivity a = open(false);
        // Remind later sets only the "remind_later" flag and grants nothing.
        a.rodoView.remindMeLater();
        assertTrue(prefs.prefs.getBoolean("remind_later", false));
        assertFalse(prefs.isRegulationsAccepted() || prefs.isAnalyticsAccepted());
        assertTrue(a.isFinishing());

        a = open(false);
        // Closing with x counts as accepting, unlike remind later.
        a.rodoView.close();
        assertTrue(prefs.isRegulationsAccepted() && prefs.hasAllConsents());
        assertTrue(a.isFinishing());

        // With no tracking listener registered, "x" accepts too.
        prefs.prefs.edit().clear().commit();
        a = open(false);
        // The listener is removed after the screen is open, so close runs with no listener
        // registered.
        RodoAppConnector.getInstance(caller).setListener(null);
        a.rodoView.close();
        assertTrue(prefs.isRegulationsAccepted() && prefs.hasAllConsents());
    }

    @Test
    public void enableAllSplashTurnsEveryConsentOn() {
        // With regulations already accepted, the same entry point shows the enable-all page
        // instead of the accept page.
        prefs.markRegulationsAccepted();
        RodoActivity a = open(false);
        assertEquals(a.getString(R.string.pl_obsalix_rodosdk_rodo_turn_on_regulations), a.rodoView.acceptButton.getText());
        assertTrue(url(a).startsWith(page("wlacz_wszystko")));
        a.rodoView.acceptButton.performClick();
        assertTrue(prefs.hasAllConsents() && prefs.prefs.getBoolean("all_enabled", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsCheckboxesChangeConsentsAndBackWalksHistory() {
        RodoActivity a = open(true);
        // The assertions that follow show the checkbox mapping: index 0 is obsalix, 1 is partner
        // and 2 is analytics.
        assertEquals(View.GONE, a.rodoView.acceptButton.getVisibility());
        assertTrue(url(a).startsWith(page("ustawienia")));
        a.rodoView.changeCheckbox(0, true);
        a.rodoView.changeCheckbox(2, true);
        assertTrue(prefs.isObsalixAccepted() && prefs.isAnalyticsAccepted() && !prefs.isPartnerAccepted());
        a.rodoView.changeCheckbox(1, true);
        a.rodoView.changeCheckbox(0, false);
        assertTrue(prefs.isPartnerAccepted() && !prefs.isObsalixAccepted());

        ShadowWebView web = shadowOf(a.rodoView.contentWebView);
        // setCanGoBack fakes web history: with history, back steps back in the web view; without
        // it, back finishes the screen.
        web.setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void errorDialogShownOnceRetryReloadsCloseFinishes() {
        RodoActivity a = open(false);
        String url = url(a);
        a.rodoView.listener.showErrorDialog();
        // The second call shows no second dialog, so repeated errors don't stack.
        a.rodoView.listener.showErrorDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Loading a blank page first makes the retry visible, because the positive button reloads
        // the first URL.
        a.rodoView.contentWebView.loadUrl("about:blank");
        a.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.dialog.isShowing());
        assertEquals(url, url(a));

        a.rodoView.listener.showErrorDialog();
        a.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void analyticsStatesNeedAndGetAnalyticsAlone() {
        RodoAppConnector connector = RodoAppConnector.getInstance(caller);
        connector.setState(RodoAppConnector.RodoState.ANALYTICS);
        // In the ANALYTICS state the screen is needed, and its accept button grants analytics
        // alone; after that, neither ANALYTICS nor POCZTA_INT needs it, but a null state still
        // opens it.
        assertTrue(RodoAppConnector.openRodoIfNeeded(caller, COLOR));
        started().rodoView.acceptButton.performClick();
        assertTrue(prefs.isAnalyticsAccepted());
        assertFalse(prefs.isObsalixAccepted() || prefs.isPartnerAccepted());
        assertFalse(RodoAppConnector.openRodoIfNeeded(caller, COLOR));
        connector.setState(RodoAppConnector.RodoState.POCZTA_INT);
        assertFalse(RodoAppConnector.openRodoIfNeeded(caller, COLOR));
        connector.setState(null);
        assertTrue(RodoAppConnector.openRodoIfNeeded(caller, COLOR));
    }
}

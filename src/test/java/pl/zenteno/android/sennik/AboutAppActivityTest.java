/*
 * Checks the about screen under Robolectric: the main menu entry starts it, its toolbar and texts
 * show the expected content, and its consent button opens RodoActivity in settings mode. It also
 * checks that the up arrow and back both finish the screen with page-view hits, and that
 * createIntent refuses a null context. JUnit makes a new instance for each test, so the about
 * field is built again each time.
 */
package pl.zenteno.android.sennik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import pl.obsalix.iwamobilesdk.IWA;
import pl.obsalix.rodo.RodoActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {
    AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();

    String text(int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensAboutScreenWithContentAndConsentSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_menu_o_aplikacji).performClick();
        // Only the class of the started intent is checked; the about screen checked below is the
        // field, not one built from this intent.
        assertEquals(AboutAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(((Toolbar) about.findViewById(R.id.toolbar)).getNavigationIcon());
        assertEquals(about.getString(R.string.app_name), text(R.id.tv_about_name));
        // The version is compared as a fixed string.
        assertEquals("Wersja 1.5.0", text(R.id.tv_about_version));
        assertEquals(about.getString(R.string.content_part3), text(R.id.tv_about_content));
        about.findViewById(R.id.btn_about_rodo).performClick();
        Intent rodo = shadowOf(about).getNextStartedActivity();
        assertEquals(RodoActivity.class.getName(), rodo.getComponent().getClassName());
        // A true show_settings_key extra is what asks the consent screen for its settings page.
        assertTrue(rodo.getBooleanExtra("show_settings_key", false));
    }

    @Test
    public void upArrowAndBackFinishTracked() {
        // hits is static, so it is cleared to make the indexes below count from here.
        IWA.INSTANCE.hits.clear();
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AboutAppActivity second = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        second.onBackPressed();
        assertTrue(about.isFinishing() && second.isFinishing());
        for (int i : new int[] {0, 4}) {
            // Joins the type with the first value, e.g. "pageView" + "[o aplikacji]", for the hits
            // at index 0 and 4.
            assertEquals("pageView[o aplikacji]", IWA.INSTANCE.hits.get(i).type + IWA.INSTANCE.hits.get(i).values.subList(0, 1));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void createIntentRefusesNullContext() {
        AboutAppActivity.createIntent(null);
    }
}

/*
 * Shows an about-the-app screen: onCreate inflates the layout, installs the toolbar with an up
 * arrow, and puts in a fragment built from AboutUsOptions with the app name, a fixed version
 * string and a text resource. ScreenTracker calls are keyed by this instance's hashCode across
 * onCreate, onResume and onPause. onResume also reports the same screen name to Firebase
 * Analytics. Callers open the screen through the static createIntent, which delegates to the
 * companion.
 */
package pl.zenteno.android.sennik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pl.obsalix.rodo.RodoAppConnector;
import pl.zenteno.android.aboutUs.connector.AboutUsOptions;

public final class AboutAppActivity extends AppCompatActivity implements RodoHost {
    /**
     * Single shared companion that holds the intent factory; the marker constructor only forwards
     * to the no-argument one.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds an explicit intent for this screen; context must be non-null, and Intrinsics
         * rejects null.
         */
        public final Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, AboutAppActivity.class);
        }
    }

    @Override
    public void showRodoConsent() {
        // Opens the consent settings screen, passing R.color.rodo_color along.
        RodoAppConnector.openSettings(this, R.color.rodo_color);
    }

    public final void setupToolbar() {
        // Looks up R.id.toolbar in the inflated layout, so this must run after setContentView.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Records the exit before the default back handling runs.
        ScreenTracker.track(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hashCode key is reused in onResume and onPause, so the three calls pair up for one
        // activity instance.
        ScreenTracker.onCreate(hashCode());
        ScreenTracker.trackScreen(this, "o aplikacji");
        ScreenTracker.track(this);
        setContentView(R.layout.activity_about_app_sennik);
        setupToolbar();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String appName = getString(R.string.app_name);
        Intrinsics.checkExpressionValueIsNotNull(appName, "getString(R.string.app_name)");
        String content = getResources().getString(R.string.content_part3);
        Intrinsics.checkExpressionValueIsNotNull(content, "resources.getString(R.string.content_part3)");
        // The fragment goes into R.id.fragment_about_app_sennik, which comes from the layout set
        // above. The version literal "1.5.0" is repeated in DreamApplication's Config.setAppInfo,
        // so keep both in step.
        FragmentReplacer.replace(supportFragmentManager, AboutUsFragmentFactory.create(new AboutUsOptions(appName, "1.5.0", 11, false, false, content, "")), R.id.fragment_about_app_sennik);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The toolbar up arrow arrives as android.R.id.home and is sent through onBackPressed, so
        // it is tracked like the back key; the item still goes on to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ScreenTracker.onPause(hashCode());
        // Tracking is stopped each time the screen leaves the foreground.
        ScreenTracker.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.onResume(hashCode());

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Uses the same screen name as ScreenTracker.trackScreen in onCreate so both trackers report one name.
        firebaseAnalytics.setCurrentScreen(AboutAppActivity.this, "o aplikacji", AboutAppActivity.class.getSimpleName());

    }

    public static final Intent createIntent(Context context) {
        // Static shortcut so callers need not go through the companion field.
        return companion.createIntent(context);
    }
}

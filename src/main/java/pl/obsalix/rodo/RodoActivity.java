/*
 * Hosts a RodoView and picks one of three consent screens from the launching intent's extras and
 * the consent flags in RodoPrefs. It then loads the matching URL, which ConsentText builds from
 * those flags and the connector's state and client. The view reports back through RodoListener:
 * close and cancel both finish the activity through finishWithConsent, and load errors open a
 * retry dialog. Lifecycle steps are forwarded to the connector's AnalyticsListener whenever one is
 * set.
 */
package pl.obsalix.rodo;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import pl.zenteno.android.sennik.ConsentText;
import pl.zenteno.android.sennik.IdResources;
import pl.zenteno.android.sennik.R;
import pl.zenteno.android.sennik.RodoListener;
import pl.zenteno.android.sennik.RodoPrefs;

public class RodoActivity extends AppCompatActivity implements RodoListener {
    public RodoView rodoView;
    /**
     * Stays false when the intent has no extras. If extras exist but lack the key, onCreate reads
     * it as true and opens the settings screen.
     */
    public boolean showSettingsView = false;
    /**
     * Built on the first error and kept for reuse, so later errors show the same dialog instead of
     * stacking new ones.
     */
    public AlertDialog dialog;

    public enum ViewType {
        SPLASH_ACCEPT_VIEW,
        SETTINGS_VIEW,
        SPLASH_ENABLE_ALL_VIEW
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The override configuration is not applied on API 21 and 22
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_obsalix_rodosdk_rodo);
        rodoView = findViewById(IdResources.pl_obsalix_rodosdk_rodoContentView);
        // The listener must be set before loadContent, because the WebView's error callbacks call
        // it without a null check.
        rodoView.setListener(this);
        if (RodoAppConnector.getInstance(this).getListener() != null) {
            RodoAppConnector.getInstance(this).getListener().onRodoStarted();
        }
        ConsentText consentText = new ConsentText(this);
        int colorId = R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor;
        boolean shouldReturnResult = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            showSettingsView = bundle.getBoolean("show_settings_key", true);
            colorId = bundle.getInt("view_color_key", R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor);
            shouldReturnResult = bundle.getBoolean("is_started_for_result", false);
        }
        rodoView.setAcceptButtonColor(colorId);
        consentText.setButtonColor(getResources().getString(colorId));
        RodoPrefs prefs = RodoPrefs.getInstance(this);
        // Only openRodo sets the for-result extra to true. In that case RESULT_OK is set at once,
        // so the caller gets it however the screen is later finished.
        if (shouldReturnResult) setResult(RESULT_OK);
        // Worked cases: openSettings passes true and lands on the settings screen. openRodo passes
        // false, which gives the accept splash until regulations are accepted and the enable-all
        // splash after that.
        if (showSettingsView) {
            rodoView.showView(ViewType.SETTINGS_VIEW);
            rodoView.loadContent(consentText.getSettingsUrl(prefs.isObsalixAccepted(),
                    prefs.isPartnerAccepted(), prefs.isAnalyticsAccepted(),
                    RodoAppConnector.getInstance(this).getState(),
                    RodoAppConnector.getInstance(this).getClient()));
        } else {
            if (!prefs.isRegulationsAccepted()) {
                rodoView.showView(ViewType.SPLASH_ACCEPT_VIEW);
                rodoView.loadContent(consentText.getAcceptUrl(RodoAppConnector.getInstance(this).getClient()));
            } else {
                rodoView.showView(ViewType.SPLASH_ENABLE_ALL_VIEW);
                rodoView.loadContent(consentText.getEnableAllUrl(prefs.isObsalixAccepted(),
                        prefs.isPartnerAccepted(), prefs.isAnalyticsAccepted(),
                        RodoAppConnector.getInstance(this).getState(),
                        RodoAppConnector.getInstance(this).getClient()));
            }
        }
    }

    @Override
    public void onRodoClosed() {
        finishWithConsent();
    }

    /**
     * Shared exit for close, cancel, back and the error dialog: the listener hears onRodoFinished
     * before finish is called.
     */
    public void finishWithConsent() {
        if (RodoAppConnector.getInstance(this).getListener() != null) {
            RodoAppConnector.getInstance(this).getListener().onRodoFinished();
        }
        finish();
    }

    @Override
    public void onRodoCancelled() {
        finishWithConsent();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (RodoAppConnector.getInstance(this).getListener() != null) {
            // Passes this instance's hashCode, so the pause and resume calls of one activity
            // instance carry the same number.
            RodoAppConnector.getInstance(this).getListener().onRodoPaused(hashCode());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (RodoAppConnector.getInstance(this).getListener() != null) {
            RodoAppConnector.getInstance(this).getListener().onRodoResumed(hashCode());
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. On the settings screen, back steps through WebView
        // history and finishes only when none is left; on the splash screens it only steps back
        // and never leaves the screen.
        boolean webViewCanGo = rodoView != null && rodoView.canGoBack();
        if (showSettingsView) {
            if (webViewCanGo) rodoView.goBack();
            else finishWithConsent();
        } else if (rodoView != null) {
            rodoView.goBack();
        }
    }

    @Override
    public void showErrorDialog() {
        // Nothing is shown once the activity is finishing, and a dialog that is already visible is
        // left as is.
        if (!isFinishing()) {
            if (dialog == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.pl_obsalix_rodosdk_rodo_oops);
                dialogBuilder.setMessage(R.string.pl_obsalix_rodosdk_rodo_alterDialogContentText);
                dialogBuilder.setPositiveButton(R.string.pl_obsalix_rodosdk_rodo_tryAgain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Try again dismisses the dialog and reloads the last URL RodoView loaded;
                        // with no view it finishes instead.
                        if (rodoView != null) {
                            dialog.dismiss();
                            rodoView.reload();
                        } else {
                            finishWithConsent();
                        }
                    }
                });
                dialogBuilder.setNegativeButton(R.string.pl_obsalix_rodosdk_rodo_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithConsent();
                    }
                });
                dialog = dialogBuilder.create();
            } else if (dialog.isShowing()) return;
            dialog.show();
        }
    }
}

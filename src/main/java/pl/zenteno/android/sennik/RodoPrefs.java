package pl.zenteno.android.sennik;

import android.content.Context;
import android.content.SharedPreferences;

import pl.obsalix.rodo.RodoAppConnector;

/**
 * The consent state, kept in SharedPreferences: the three consents and the steps the user has
 * taken on the consent screens.
 */
public class RodoPrefs {
    public final SharedPreferences prefs;

    public RodoPrefs(Context context) {
        prefs = context.getSharedPreferences("pl_obsalix_rodo", Context.MODE_PRIVATE);
    }

    public static RodoPrefs getInstance(Context context) {
        return new RodoPrefs(context);
    }

    public boolean isObsalixAccepted() {
        return prefs.getBoolean("obsalix_accepted", false);
    }

    public void setObsalixAccepted(boolean accepted) {
        prefs.edit().putBoolean("obsalix_accepted", accepted).apply();
    }

    public boolean isPartnerAccepted() {
        return prefs.getBoolean("partner_accepted", false);
    }

    public void setPartnerAccepted(boolean accepted) {
        prefs.edit().putBoolean("partner_accepted", accepted).apply();
    }

    public boolean isAnalyticsAccepted() {
        return prefs.getBoolean("analytics_accepted", false);
    }

    public void setAnalyticsAccepted(boolean accepted) {
        prefs.edit().putBoolean("analytics_accepted", accepted).apply();
    }

    public boolean hasAllConsents() {
        return isObsalixAccepted() && isPartnerAccepted() && isAnalyticsAccepted();
    }

    public boolean isRegulationsAccepted() {
        return prefs.getBoolean("regulations_accepted", false);
    }

    public void markRegulationsAccepted() {
        prefs.edit().putBoolean("regulations_accepted", true).apply();
    }

    public void markSplashShown() {
        prefs.edit().putBoolean("splash_shown", true).apply();
    }

    public void markSettingsChanged() {
        prefs.edit().putBoolean("settings_changed", true).apply();
    }

    public void markAllEnabled() {
        prefs.edit().putBoolean("all_enabled", true).apply();
    }

    public void setRemindLater(boolean remindLater) {
        prefs.edit().putBoolean("remind_later", remindLater).apply();
    }

    /**
     * Whether the consent screens' own analytics is on; the application turns it off at start.
     */
    public void setAnalyticsEnabled(boolean enabled) {
        prefs.edit().putBoolean("analytics_enabled", enabled).apply();
    }

    /**
     * The consent value handed to ad requests and SmartPush: "1" with every consent given, "0"
     * otherwise.
     */
    public String getRodoValue() {
        return hasAllConsents() ? "1" : "0";
    }

    public String getAcceptLabel(RodoAppConnector.RodoState state) {
        return "wlacz_" + consentsLabel(state);
    }

    public String getDisplayLabel(RodoAppConnector.RodoState state) {
        return "plansza_wlacz_" + consentsLabel(state);
    }

    /**
     * The consents the enable-all splash turns on for a state, as openRodoIfNeeded asks them.
     */
    public static String consentsLabel(RodoAppConnector.RodoState state) {
        return state == RodoAppConnector.RodoState.INT_PARTNERS_ANALYTICS ? "wszystkie_zgody" : "dane_analityczne";
    }
}

/*
 * Builds every consent page address from one shared base. page joins the base address resource,
 * the client's prefix and the page name, then adds the colour. withConsents appends the three
 * consent flags as 1 or 0, and consentPage adds the state id last. The accept page carries only
 * the colour, while the enable-all and settings pages also carry the consents and the state.
 * getConsentString uses withConsents on an empty builder to render only the stored consents'
 * query.
 */
package pl.zenteno.android.sennik;

import android.content.Context;
import android.net.Uri;

import pl.obsalix.rodo.RodoAppConnector;

/**
 * The addresses of the consent pages: the base address setting (rodo_base_url), the client's
 * prefix and the page, with the consents, the state and the button colour as parameters.
 */
public class ConsentText {
    public final Context context;
    /**
     * page reads this on every call, so a change applies to every URL built afterwards.
     */
    public String buttonColor;

    public ConsentText(Context context) {
        this.context = context;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getAcceptUrl(RodoAppConnector.RodoClient client) {
        return page(client, "akceptacja").build().toString();
    }

    public String getEnableAllUrl(boolean obsalix, boolean partner, boolean analytics,
            RodoAppConnector.RodoState state, RodoAppConnector.RodoClient client) {
        return consentPage(client, "wlacz_wszystko", obsalix, partner, analytics, state);
    }

    public String getSettingsUrl(boolean obsalix, boolean partner, boolean analytics,
            RodoAppConnector.RodoState state, RodoAppConnector.RodoClient client) {
        return consentPage(client, "ustawienia", obsalix, partner, analytics, state);
    }

    public String consentPage(RodoAppConnector.RodoClient client, String page, boolean obsalix,
            boolean partner, boolean analytics, RodoAppConnector.RodoState state) {
        // For example, with client prefix P, page "ustawienia", obsalix and analytics on and state
        // id 2, the result is the base followed by
        // "P/ustawienia?color=…&obsalix=1&partner=0&analytics=1&state=2".
        return withConsents(page(client, page), obsalix, partner, analytics)
                .appendQueryParameter("state", String.valueOf(state.getStateId())).build().toString();
    }

    /**
     * The stored consents as query parameters, e.g. "obsalix=1&partner=0&analytics=1".
     */
    public String getConsentString() {
        RodoPrefs prefs = RodoPrefs.getInstance(context);
        return withConsents(new Uri.Builder(), prefs.isObsalixAccepted(), prefs.isPartnerAccepted(),
                prefs.isAnalyticsAccepted()).build().getEncodedQuery();
    }

    public Uri.Builder page(RodoAppConnector.RodoClient client, String page) {
        // No separator is put between the base address and the prefix, so the resource's own
        // ending decides how they join.
        return Uri.parse(context.getString(R.string.rodo_base_url) + client.getUrlPrefix() + "/" + page)
                .buildUpon().appendQueryParameter("color", buttonColor);
    }

    public static Uri.Builder withConsents(Uri.Builder builder, boolean obsalix, boolean partner, boolean analytics) {
        return builder.appendQueryParameter("obsalix", obsalix ? "1" : "0")
                .appendQueryParameter("partner", partner ? "1" : "0")
                .appendQueryParameter("analytics", analytics ? "1" : "0");
    }
}

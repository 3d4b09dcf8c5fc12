/*
 * Process-wide singleton that holds the consent client, the consent state and an optional
 * AnalyticsListener, all read by RodoActivity and RodoView. Its static helpers start RodoActivity:
 * openRodo and openRodoIfNeeded open the splash flow for a result, and openSettings opens the
 * settings screen without one. Unset client and state fall back to OBSALIX and
 * INT_PARTNERS_ANALYTICS. A state set later does not reach a RodoView that already exists, because
 * the view reads it once when it is built.
 */
package pl.obsalix.rodo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import pl.zenteno.android.sennik.AnalyticsListener;
import pl.zenteno.android.sennik.ConsentText;
import pl.zenteno.android.sennik.RodoPrefs;

public class RodoAppConnector {

    public RodoAppConnector(Context context) {
        // Keeps the application context, so a singleton built from an Activity does not hold on to
        // that Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking relies on instance being volatile. The application context of the
     * first call is kept, and contexts passed later are ignored.
     */
    public static RodoAppConnector getInstance(Context context) {
        if (instance == null) {
            synchronized (RodoAppConnector.class) {
                if (instance == null) {
                    instance = new RodoAppConnector(context);
                }
            }
        }
        return instance;
    }

    public enum RodoState {
        INT_PARTNERS_ANALYTICS(1),
        ANALYTICS(2),
        POCZTA_INT(3);

        public int stateId;

        RodoState(int stateId) {
            this.stateId = stateId;
        }

        public int getStateId() {
            return stateId;
        }
    }

    public enum RodoClient {
        OBSALIX(""),
        ZENTENO("/zenteno");

        public String urlPrefix;

        RodoClient(String urlPrefix) {
            this.urlPrefix = urlPrefix;
        }

        public String getUrlPrefix() {
            return urlPrefix;
        }
    }

    public static volatile RodoAppConnector instance;
    public Context context;
    public RodoClient client;
    public RodoState state;
    /**
     * May stay null; every caller here checks it before use.
     */
    public AnalyticsListener listener;

    public static void openRodo(Activity ctx, int viewColor) {
        Intent intent = new Intent(ctx, RodoActivity.class);
        intent.putExtra("show_settings_key", false);
        intent.putExtra("view_color_key", viewColor);
        intent.putExtra("is_started_for_result", true);
        // Request code 9999 identifies this result in the caller's onActivityResult. Because the
        // for-result extra is set, RodoActivity answers RESULT_OK.
        ctx.startActivityForResult(intent, 9999);
    }

    /**
     * Returns true only when it started RodoActivity. Worked case: with no state set, getState
     * gives INT_PARTNERS_ANALYTICS, so the screen opens unless hasAllConsents is true. Under
     * ANALYTICS or POCZTA_INT, only the analytics flag is checked.
     */
    public static boolean openRodoIfNeeded(Activity ctx, int viewColor) {
        if (RodoAppConnector.getInstance(ctx).getState() == RodoState.INT_PARTNERS_ANALYTICS &&
                !RodoPrefs.getInstance(ctx).hasAllConsents()) {
            openRodo(ctx, viewColor);
            return true;
        } else if ((RodoAppConnector.getInstance(ctx).getState() == RodoState.ANALYTICS ||
                RodoAppConnector.getInstance(ctx).getState() == RodoState.POCZTA_INT) &&
                !RodoPrefs.getInstance(ctx).isAnalyticsAccepted()) {
            openRodo(ctx, viewColor);
            return true;
        }
        return false;
    }

    public static void openSettings(Activity ctx, int viewColor) {
        Intent intent = new Intent(ctx, RodoActivity.class);
        intent.putExtra("show_settings_key", true);
        intent.putExtra("view_color_key", viewColor);
        intent.putExtra("is_started_for_result", false);
        ctx.startActivity(intent);
    }

    public void setClient(RodoClient client) {
        this.client = client;
    }

    public void setState(RodoState state) {
        this.state = state;
    }

    public void setListener(AnalyticsListener listener) {
        this.listener = listener;
    }

    /**
     * Pairs the fixed key "rodo" with the current value from RodoPrefs, read fresh on each call.
     */
    public Pair<String, String> getAnalyticsPair() {
        return new Pair<>("rodo", RodoPrefs.getInstance(context).getRodoValue());
    }

    public void setAnalyticsEnabled(boolean isAnalyticsEnabled) {
        RodoPrefs.getInstance(context).setAnalyticsEnabled(isAnalyticsEnabled);
    }

    public String getConsentString() {
        return new ConsentText(context).getConsentString();
    }

    public RodoClient getClient() {
        // When the client is unset, it defaults to OBSALIX.
        return client == null ? RodoClient.OBSALIX : client;
    }

    public RodoState getState() {
        return state == null ? RodoState.INT_PARTNERS_ANALYTICS : state;
    }

    public AnalyticsListener getListener() {
        return listener;
    }
}

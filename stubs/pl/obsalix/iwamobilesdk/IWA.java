/*
 * Every call that reports something goes through record. record stores the account and a copy of
 * the custom variables into each Hit, so later changes to either leave earlier hits unchanged.
 * updateAppAccount and the variable setters record no hit of their own. init without a builder
 * leaves the account null.
 */
package pl.obsalix.iwamobilesdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.obsalix.iwamobilesdk.traffic.StreamAction;
import pl.obsalix.iwamobilesdk.traffic.StreamType;
import pl.zenteno.android.sennik.IwaConfig;

/**
 * Stand-in for the IWA measurement SDK (not rebuilt): it sends nothing, but records each hit it is
 * handed, in order, with the account and the custom variables in force, and logs it.
 */
public final class IWA {
    public static final IWA INSTANCE = new IWA();

    public final AppState appState = new AppState();
    public final List<Hit> hits = new ArrayList<>();
    public final Map<String, String> customVariables = new LinkedHashMap<>();
    public String appName;
    public String account;

    public static final class Hit {
        public final String type;
        public final List<Object> values;
        public final String account;
        public final Map<String, String> variables;

        public Hit(String type, List<Object> values, String account, Map<String, String> variables) {
            this.type = type;
            this.values = values;
            this.account = account;
            this.variables = variables;
        }

        @Override
        public String toString() {
            return type + " " + values + " account=" + account + " variables=" + variables;
        }
    }

    /**
     * The states the app is in, keyed by the number the app gives.
     */
    public final class AppState {
        public final Set<Integer> states = new LinkedHashSet<>();

        public void setState(int state) {
            states.add(state);
            record("setState", state);
        }

        public void clearState(int state) {
            states.remove(state);
            record("clearState", state);
        }
    }

    public void init(Context context, String appName) {
        init(context, appName, null);
    }

    public void init(Context context, String appName, IwaConfig.Builder builder) {
        this.appName = appName;
        account = builder != null ? builder.build().account : null;
        record("init", appName);
    }

    public void updateAppAccount(String account) {
        this.account = account;
    }

    public void setCustomVariable(String name, String value) {
        customVariables.put(name, value);
    }

    public void clearCustomVariable(String name) {
        customVariables.remove(name);
    }

    public void onPageView(String name, String title, String url, String referrer, String contentId,
            String contentType, boolean important) {
        record("pageView", name, title, url, referrer, contentId, contentType, important);
    }

    public void onEndPageView(float scrollX, float scrollY, float height, boolean important) {
        record("endPageView", scrollX, scrollY, height, important);
    }

    public void onEvent(String category, String action, String label) {
        record("event", category, action, label);
    }

    public void onStream(StreamType type, StreamAction action, int streamId, int partId, String title,
            String source, String attachmentId, Integer position) {
        record("stream", type, action, streamId, partId, title, source, attachmentId, position);
    }

    public void onPosition(float scrollX, float scrollY, float height) {
        record("position", scrollX, scrollY, height);
    }

    public synchronized void record(String type, Object... values) {
        Hit hit = new Hit(type, Arrays.asList(values), account, new LinkedHashMap<>(customVariables));
        hits.add(hit);
        Log.i("IWA", hit.toString());
    }
}

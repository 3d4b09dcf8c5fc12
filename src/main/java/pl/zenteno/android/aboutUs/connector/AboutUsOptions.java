package pl.zenteno.android.aboutUs.connector;

import java.io.Serializable;

/**
 * What the about screen shows: the app's name, its version and the text. The app's id and the two
 * flags name what the about screen here does not offer; they are kept as given.
 */
public class AboutUsOptions implements Serializable {
    public final String appName;
    public final String appVersion;
    public final int appId;
    public final boolean showOtherApps;
    public final boolean showRateApp;
    public final String content;
    public final String footer;

    public AboutUsOptions(String appName, String appVersion, int appId, boolean showOtherApps,
            boolean showRateApp, String content, String footer) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.appId = appId;
        this.showOtherApps = showOtherApps;
        this.showRateApp = showRateApp;
        this.content = content;
        this.footer = footer;
    }
}

/*
 * Captures a page view's values at construction so the Handler can run it later. run passes the
 * name, title, url and referrer, then two nulls, then the important flag last to IWA.
 */
package pl.zenteno.android.sennik;

import pl.obsalix.iwamobilesdk.IWA;

/**
 * A page view the IWA demo screen sends when its Handler runs it.
 */
public final class ScreenEvent implements Runnable {
    public final boolean important;
    public final String name;
    public final String title;
    public final String url;
    public final String referrer;

    public ScreenEvent(boolean important, String name, String title, String url, String referrer) {
        this.important = important;
        this.name = name;
        this.title = title;
        this.url = url;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        IWA.INSTANCE.onPageView(name, title, url, referrer, null, null, important);
    }
}

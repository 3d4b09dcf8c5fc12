package pl.zenteno.android.sennik;

/**
 * Receives the app's and the consent screens' tracking calls. The consent screens' calls are
 * joined to the page view, app state and end-of-page-view calls the listener implements.
 */
public interface AnalyticsListener {
    void trackEvent(String category, String action, String name);

    void sendPageView(String screenName);

    void sendRodoPageView();

    void setAppState(int id);

    void clearAppState(int id);

    void endPageView();

    default void onRodoStarted() {
        sendRodoPageView();
    }

    default void onRodoResumed(int id) {
        setAppState(id);
    }

    default void onRodoPaused(int id) {
        clearAppState(id);
    }

    default void onRodoFinished() {
        endPageView();
    }
}

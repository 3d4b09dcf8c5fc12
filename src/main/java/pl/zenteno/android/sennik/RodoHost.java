package pl.zenteno.android.sennik;

/**
 * A screen that can open the consent settings.
 */
public interface RodoHost {
    void showRodoConsent();
}

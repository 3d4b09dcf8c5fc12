package pl.zenteno.android.sennik;

/**
 * What the consent view tells the screen that hosts it.
 */
public interface RodoListener {
    void onRodoClosed();

    void onRodoCancelled();

    void showErrorDialog();
}

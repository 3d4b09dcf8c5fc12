package pl.zenteno.android.sennik;

/**
 * The calls the consent page makes on its "MobileAppConnector" bridge.
 */
public interface RodoViewCallbacks {
    void changeCheckbox(int cbNr, boolean isChecked);

    void close();

    void remindMeLater();
}

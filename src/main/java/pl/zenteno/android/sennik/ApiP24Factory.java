package pl.zenteno.android.sennik;

/**
 * The factory for API 24 and up; the base route needs nothing else here.
 */
public class ApiP24Factory extends ApiP21Factory {

    /** The base route works on API 24, so this factory can always be used. */
    public static boolean isSupported() {
        return true;
    }
}

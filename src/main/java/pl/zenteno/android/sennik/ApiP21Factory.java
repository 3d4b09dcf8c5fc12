package pl.zenteno.android.sennik;

/**
 * The factory for API 21 and up; the base route needs nothing else here.
 */
public class ApiP21Factory extends TypefaceFactory {
}

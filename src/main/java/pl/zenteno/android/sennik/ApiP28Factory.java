package pl.zenteno.android.sennik;

/**
 * The factory for API 28 and up; the base route needs nothing else here.
 */
public class ApiP28Factory extends ApiP26Factory {
}

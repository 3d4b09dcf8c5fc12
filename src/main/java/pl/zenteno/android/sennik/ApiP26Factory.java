package pl.zenteno.android.sennik;

/**
 * The factory for API 26 and up; the base route needs nothing else here.
 */
public class ApiP26Factory extends ApiP24Factory {
}

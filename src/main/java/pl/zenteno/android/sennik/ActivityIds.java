package pl.zenteno.android.sennik;

/**
 * The IWA demo screen's view ids.
 */
public final class ActivityIds {
    public static final int start = R.id.start;
}

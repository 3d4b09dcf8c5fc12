package pl.zenteno.android.sennik;

/**
 * The IWA demo screen's layout.
 */
public final class ActivityLayouts {
    public static final int activity_main = R.layout.activity_main;
}

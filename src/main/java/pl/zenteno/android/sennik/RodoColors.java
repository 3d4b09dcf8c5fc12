package pl.zenteno.android.sennik;

/**
 * The consent screens' colours.
 */
public final class RodoColors {
    public static final int pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor = R.color.pl_obsalix_rodosdk_rodo_acceptButtonDefaultColor;
}

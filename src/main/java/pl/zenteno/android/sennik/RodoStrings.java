package pl.zenteno.android.sennik;

/**
 * The consent screens' texts.
 */
public final class RodoStrings {
    public static final int pl_obsalix_rodosdk_rodo_oops = R.string.pl_obsalix_rodosdk_rodo_oops;
    public static final int pl_obsalix_rodosdk_rodo_alterDialogContentText = R.string.pl_obsalix_rodosdk_rodo_alterDialogContentText;
    public static final int pl_obsalix_rodosdk_rodo_tryAgain = R.string.pl_obsalix_rodosdk_rodo_tryAgain;
    public static final int pl_obsalix_rodosdk_rodo_close = R.string.pl_obsalix_rodosdk_rodo_close;
    public static final int pl_obsalix_rodosdk_rodo_turn_on_regulations = R.string.pl_obsalix_rodosdk_rodo_turn_on_regulations;
    public static final int pl_obsalix_rodosdk_rodo_accept_regulations = R.string.pl_obsalix_rodosdk_rodo_accept_regulations;
}

package pl.obsalix.iwamobilesdk.traffic;

/**
 * Stand-in for the IWA measurement SDK's stream steps (not rebuilt).
 */
public enum StreamAction {
    INIT,
    READY,
    STARTED,
    PLAY,
    SEEK,
    ENDED
}

package pl.obsalix.iwamobilesdk.traffic;

/**
 * Stand-in for the IWA measurement SDK's stream types (not rebuilt).
 */
public enum StreamType {
    CONTENT
}

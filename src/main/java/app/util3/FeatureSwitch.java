package app.util3;

/**
 * Whether values that the app keeps from the remote config are refreshed from it after the start
 * (on; the refresh reads through the config SDK, which keeps its own values when no config server
 * answers).
 */
public class FeatureSwitch {
    private static volatile boolean remoteConfigEnabled = true;

    public static boolean isEnabled() {
        return remoteConfigEnabled;
    }
}

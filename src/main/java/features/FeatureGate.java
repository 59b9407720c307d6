package features;

/**
 * The switch of the app's developer features (the fixed frame-rate page list, feature prefetch):
 * the application turns it off while it attaches.
 */
public class FeatureGate {
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

package features;

/**
 * A named developer feature: on only while the developer features' switch is on.
 */
public class FeatureSwitch {

    public static boolean isEnabled(String name) {
        return FeatureGate.isEnabled();
    }
}

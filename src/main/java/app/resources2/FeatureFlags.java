/*
 * Reports the feature as supported; isSupported returns true unconditionally.
 */
package app.resources2;

public class FeatureFlags {
    public static boolean isSupported() {
        return true;
    }
}

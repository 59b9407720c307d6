/*
 * Stand-in for the seller-center framework's platform set-up (the other app version's framework,
 * which no file holds): nothing more to set up here, as the app's start sets up the plug-in platform
 * (`InitQAPLegacyPhase2Task`).
 */
package lib.center.app.core.foundation.platform;

public class PlatformInitializer {
    public static void init() {
    }
}

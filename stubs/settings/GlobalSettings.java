// Stand-in for the APM SDK's settings (settings.GlobalSettings), which no registry serves: the
// country that its reports carry.
package settings;

public final class GlobalSettings {
    private static final GlobalSettings INSTANCE = new GlobalSettings();

    public volatile String countryCode;

    public static GlobalSettings getInstance() {
        return INSTANCE;
    }
}

package mp;

import app.env.EnvironmentProvider;
import app.runtime.global.AppGlobals;

/** The app's version, channel and key, as the application set them in AppGlobals. */
public class AppInfo2 {
    private static final AppInfo2 INSTANCE = new AppInfo2();

    /** Makes the app-key provider of an environment (its number). */
    public interface Factory {
        EnvironmentProvider create(int envValue);
    }

    private static volatile Factory environmentProviderFactory;

    public static void setEnvironmentProviderFactory(Factory factory) {
        environmentProviderFactory = factory;
    }

    /** The provider of the given environment, or null while no factory is set. */
    public static EnvironmentProvider getEnvironmentProvider(int envValue) {
        Factory factory = environmentProviderFactory;
        return factory == null ? null : factory.create(envValue);
    }

    public static AppInfo2 getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return AppGlobals.appVersion;
    }

    /** The channel is the part of the ttid before its '@'. */
    public String getChannel() {
        String ttid = AppGlobals.getTtid();
        if (ttid == null) {
            return null;
        }
        int at = ttid.indexOf('@');
        return at < 0 ? ttid : ttid.substring(0, at);
    }

    public String getTtid() {
        return AppGlobals.getTtid();
    }

    public String getAppKey() {
        return AppGlobals.getAppKey();
    }

    public boolean isDebug() {
        return AppGlobals.isDebuggable();
    }
}

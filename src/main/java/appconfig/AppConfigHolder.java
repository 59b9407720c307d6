package appconfig;

import com.bralelix.service.config.IAppConfig;

import java.util.Collections;

/**
 * Holds the app's configuration for the whole process; until one is given it holds an empty one
 * (not debug, no app key).
 */
public class AppConfigHolder {
    private static final AppConfigHolder INSTANCE = new AppConfigHolder();

    private volatile IAppConfig appConfig = new IAppConfig(Collections.<String, Object>emptyMap());

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    public IAppConfig getAppConfig() {
        return appConfig;
    }

    public IAppConfig getConfig() {
        return appConfig;
    }
}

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
    private volatile AiUiConfig uiConfig;

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    /** Takes the app's API settings and configuration, before any provider reads them. */
    public void init(AiUiConfig uiConfig, IAppConfig appConfig) {
        this.uiConfig = uiConfig;
        if (appConfig != null) {
            this.appConfig = appConfig;
        }
    }

    public IAppConfig getAppConfig() {
        return appConfig;
    }

    public IAppConfig getConfig() {
        return appConfig;
    }

    /** The configuration that signs requests: its app key. */
    public IAppConfig getSignConfig() {
        return appConfig;
    }
}

package appconfig;

import com.bralelix.service.config.IAppConfig;

/**
 * Supplies the app's configuration (debug flag, app key, feature flags).
 */
public interface AppConfigSource {
    IAppConfig getAppConfig();
}

package appconfig;

import com.bralelix.service.config.IAppConfig;

/**
 * What gives the app's configuration (debug flag, app key and the other values).
 */
public interface AppConfigSource {
    IAppConfig getAppConfig();
}

/*
 * Supplies the environment setting, the debug, enabled, network and log flags, and a string
 * parameter map.
 */
package env;

import com.bralelix.common.config.EnvConfig;

import java.util.Map;

public interface EnvProvider extends ContextProvider {

    EnvConfig getEnvConfig();

    boolean isDebugMode();

    boolean isEnabled();

    boolean isNetworkReady();

    boolean isLogEnabled();

    Map<String, String> getParams();
}

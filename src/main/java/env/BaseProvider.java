package env;

import config.AppConfigSource;

/**
 * Registered under BaseProvider when declared first, never under its parent interfaces.
 */
public interface BaseProvider extends ContextProvider, AppConfigSource {
}

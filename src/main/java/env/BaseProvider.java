/*
 * Combines ContextProvider with AppConfigSource into one type, adding no members of its own.
 */
package env;

import appconfig.AppConfigSource;

public interface BaseProvider extends ContextProvider, AppConfigSource {
}

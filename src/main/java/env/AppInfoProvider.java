/*
 * Supplies the app's name, version, id, key and secret, with a context.
 */
package env;

public interface AppInfoProvider extends ContextProvider {

    String getAppName();

    String getAppVersion();

    String getAppId();

    String getAppKey();

    String getAppSecret();
}

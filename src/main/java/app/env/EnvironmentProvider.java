package app.env;

/**
 * The app key of one environment (online, pre-release, test).
 */
public interface EnvironmentProvider {
    String getAppKey();
}

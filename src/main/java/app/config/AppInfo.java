package app.config;

/** The app's web pages' base address: the server at the gateway.url setting (this machine). */
public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return System.getProperty("gateway.url", "http://localhost:7001");
    }
}

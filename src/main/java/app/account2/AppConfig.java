/*
 * Holds app-wide settings in one shared AppConfig instance that getInstance reaches through the
 * nested Holder's static field. Holder.INSTANCE is created when Holder is first initialized. The
 * fields are public and mutable, so callers can change them directly or through the setters.
 */
package app.account2;

import java.util.Locale;

public class AppConfig {
    public static AppConfig getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {
        /**
         * Not final, so assigning it changes what every later getInstance call returns.
         */
        public static AppConfig INSTANCE = new AppConfig();

        public static AppConfig getInstance() {
            return INSTANCE;
        }
    }

    public boolean trackingEnabled = true;
    public int cacheSize = 12;

    public String appVersion;
    public String language = "en";
    public boolean debugMode = false;
    public boolean strictMode = false;
    public boolean offlineMode = false;
    public boolean verbose = false;
    public Locale locale;
    public String region;

    public String getLanguage() {
        return language;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public boolean isTrackingEnabled() {
        return true;
    }

    @Deprecated
    public boolean isDefaultEnabled() {
        return true;
    }

    public boolean isReady() {
        return true;
    }
}

/*
 * Stand-in for the other app version's locale manager (its framework, which no file holds): its
 * config's switch that shows plug-in pages in English whatever the seller's language; nothing in
 * this app turns it on.
 */
package lib.seller.center.core.base.env.locale;

public class LocaleManager {
    private static final LocaleManager INSTANCE = new LocaleManager();

    private final Config config = new Config();

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private boolean forceEnglish;

        public boolean isForceEnglish() {
            return forceEnglish;
        }
    }
}

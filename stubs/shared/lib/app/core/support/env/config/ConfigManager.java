/* Stand-in for the other app version's remote switches (its framework, which no file holds): no config server here, so the switch is off. */
package shared.lib.app.core.support.env.config;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Config config = new Config();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public boolean isEnabled() {
            return false;
        }

        public boolean noPrefix() {
            return false;
        }
    }
}

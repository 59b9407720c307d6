package appconfig;

import com.bralelix.service.config.IAppConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an app configuration from its values, one key at a time.
 */
public class ConfigBuilder {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    public ConfigBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public IAppConfig build() {
        return new IAppConfig(values);
    }
}

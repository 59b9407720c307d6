package app.net.request;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request layer's copy of the app's configuration values, replaced each time the app's
 * configuration is built.
 */
public class ConfigManager2 {
    private static final ConfigManager2 INSTANCE = new ConfigManager2();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    public void update(Map<String, Object> newValues) {
        values.clear();
        if (newValues != null) {
            for (Map.Entry<String, Object> entry : newValues.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}

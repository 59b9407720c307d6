package app.net.request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The request layer's copy of the app's configuration values, replaced each time the app's
 * configuration is built.
 */
public class ConfigManager2 {
    private static final ConfigManager2 INSTANCE = new ConfigManager2();

    private volatile Map<String, Object> values = new ConcurrentHashMap<>();

    public static ConfigManager2 getInstance() {
        return INSTANCE;
    }

    public void update(Map<String, Object> newValues) {
        Map<String, Object> built = new ConcurrentHashMap<>();
        if (newValues != null) {
            for (Map.Entry<String, Object> entry : newValues.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    built.put(entry.getKey(), entry.getValue());
                }
            }
        }
        values = built;
    }

    private boolean flag(String key) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    private int millis(String key, int defaultMillis) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultMillis : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultMillis;
        }
    }

    /** Whether a request to a managed host may go to the host of its config instead. */
    public boolean isHostMappingEnabled() {
        return flag("hostMapping");
    }

    /** The managed hosts' suffixes, from the comma-separated "hostSuffixes" setting. */
    public List<String> getHostSuffixes() {
        Object value = values.get("hostSuffixes");
        List<String> suffixes = new ArrayList<>();
        if (value != null) {
            for (String suffix : String.valueOf(value).split(",")) {
                if (!suffix.trim().isEmpty()) {
                    suffixes.add(suffix.trim());
                }
            }
        }
        return suffixes;
    }

    public boolean isCustomSslEnabled() {
        return flag("customSsl");
    }

    public boolean isHttp11Only() {
        return flag("http11Only");
    }

    public boolean isGzipEnabled() {
        return flag("gzip");
    }

    public int getConnectTimeout() {
        return millis("connectTimeout", 15000);
    }

    public int getReadTimeout() {
        return millis("readTimeout", 15000);
    }

    /** How long a request waits for a session to its host. */
    public int getSessionTimeout() {
        return millis("sessionTimeout", 5000);
    }

    /** Sends the request on its engine: 0 the Tnet session's, else HTTP. */
    public static EngineResponse execute(AccountSessionInfo accountSessionInfo) {
        Engine engine = accountSessionInfo.getEngineType() == 0 ? TnetEngine.getInstance() : HttpEngine.getInstance();
        return engine.execute(accountSessionInfo);
    }
}

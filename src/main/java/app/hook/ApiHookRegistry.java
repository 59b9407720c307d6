package app.hook;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hooks of the gateway APIs, by API name.
 */
public final class ApiHookRegistry {
    private static final Map<String, ApiHook> HOOKS = new ConcurrentHashMap<>();

    private ApiHookRegistry() {
    }

    public static void register(String api, ApiHook hook) {
        HOOKS.put(api, hook);
    }

    /** The hook of the API, or null. */
    public static ApiHook getHook(String api) {
        return api == null ? null : HOOKS.get(api);
    }
}

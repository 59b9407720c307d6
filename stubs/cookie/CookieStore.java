/*
 * Stand-in for the network layer's cookie store, a helper that no registry serves: cookies by
 * key (an instance and a domain) and name, kept for the life of the process.
 */
package cookie;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CookieStore {
    private static final Map<String, Map<String, String>> COOKIES = new ConcurrentHashMap<>();

    public static void put(String key, String name, String value) {
        COOKIES.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
        if (value == null) {
            COOKIES.get(key).remove(name);
        } else {
            COOKIES.get(key).put(name, value);
        }
    }

    public static String get(String key, String name) {
        Map<String, String> cookies = COOKIES.get(key);
        return cookies == null ? null : cookies.get(name);
    }

    public static void remove(String key, String name) {
        Map<String, String> cookies = COOKIES.get(key);
        if (cookies != null) {
            cookies.remove(name);
        }
    }

    public static void clear() {
        COOKIES.clear();
    }
}

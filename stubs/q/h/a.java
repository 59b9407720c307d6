/* Stand-in for the gateway SDK's settings store (obfuscated name; the maker's SDK): a value under a group and key, while the app runs. */
package q.h;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {
    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static void j(String group, String key, String value) {
        VALUES.put(group + "#" + key, value);
    }
}

/*
 * Stand-in for the seller-center framework's theme manager (the maker's framework, not served): a
 * listener registered under a key is told of the theme at once; no campaign theme is ever served
 * here, so it is the default one.
 */
package base.seller.center.common.foundation.event.theme;

import java.util.HashMap;
import java.util.Map;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private final Map<String, ThemeListener> listeners = new HashMap<>();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void register(String key, ThemeListener listener) {
        listeners.put(key, listener);
        listener.onDefaultTheme();
    }

    public void unregister(String key) {
        listeners.remove(key);
    }
}

/*
 * Process-wide string-to-string memory cache: getInstance creates the shared instance and the
 * static ForeverMemoryCache behind it, and get and put both use that one static map.
 */
package app.cache4;

import android.text.TextUtils;

import com.taobao.message.kit.cache.ForeverMemoryCache;

public class StringCache {

    public static StringCache instance;
    public static ForeverMemoryCache<String, String> cache;
    /**
     *  获取cache instance
     */
    public static StringCache getInstance() {
        if (instance == null) {
            synchronized (StringCache.class) {
                instance = new StringCache();
                if (cache == null) {
                    cache = new ForeverMemoryCache<>();
                }
            }
        }
        return instance;
    }

    /**
     * Until getInstance has run, cache is null, so get returns null and put drops the entry; a
     * null or empty key also makes get return null.
     */
    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (cache == null) {
            return null;
        } else {
            return cache.get(key);
        }
    }

    public void put(String key, String value) {
        if (cache == null) {
            return;
        } else {
            cache.put(key, value);
        }
    }


}

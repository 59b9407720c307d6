/*
 * Process-wide CacheItem cache keyed by string, obtained through getInstance; the holder class
 * creates the single instance on first access. getSync, putSync and removeSync all act on the
 * inner imCache built in the constructor, not on the inherited IMCache state.
 */
package com.taobao.message.profile.cache;

public class IMCacheManager extends IMCache<String, CacheItem> {
    IMCache<String, CacheItem> imCache = null;

    private IMCacheManager() {
        imCache = new IMCache<>();
    }

    public static IMCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the item held in the in-memory cache, or null if there is none.
     */
    public CacheItem getSync(String key) {
        return imCache.get(key);
    }

    public void putSync(String key, CacheItem item) {
        imCache.put(key, item);
    }

    public void removeSync(String key) {
        imCache.remove(key);
    }

    public static class SingletonHolder {
        private static final IMCacheManager instance = new IMCacheManager();

        private SingletonHolder() {}
    }
}

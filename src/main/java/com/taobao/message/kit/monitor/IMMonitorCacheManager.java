/*
 * A singleton holding a static in-memory cache from chain id to IMMonitorInfo; the cache is
 * created inside the first getInstance call. getMonitor and putMonitor quietly do nothing on an
 * empty key, a null monitor or a missing cache. Entries are keyed by the monitor's own chain id.
 */
package com.taobao.message.kit.monitor;

import android.text.TextUtils;

import com.taobao.message.kit.cache.ForeverMemoryCache;

public class IMMonitorCacheManager {
    private static ForeverMemoryCache<String, IMMonitorInfo> memoryCache;
    private static IMMonitorCacheManager mInstance;

    private IMMonitorCacheManager() {
    }

    public static IMMonitorCacheManager getInstance() {
        if (null == mInstance) {
            synchronized (IMMonitorCacheManager.class) {
                mInstance = new IMMonitorCacheManager();
                if (null == memoryCache) {
                    memoryCache = new ForeverMemoryCache<>();
                }
            }
        }
        return mInstance;
    }

    public IMMonitorInfo getMonitor(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (null == memoryCache) {
            return null;
        }
        return memoryCache.get(key);
    }

    public void putMonitor(IMMonitorInfo monitor) {
        if (null == monitor) {
            return;
        }
        if (null == memoryCache) {
            return;
        }
        memoryCache.put(monitor.getChainId(), monitor);
    }

    public void remove(String key) {
        // Has no null guard, unlike the other accessors; the callers in this package reach it
        // through getInstance, which builds the cache first.
        memoryCache.remove(key);
    }
}

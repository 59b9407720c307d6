package com.taobao.message.profile.cache;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache in memory of at most its capacity of entries, the least recently used going first; an
 * entry put with an expiry time is gone once that time has passed.
 */
public class IMCache<K, V> extends ExpireCache<K, V> {

    private static final int DEFAULT_CAPACITY = 200;

    private final LinkedHashMap<K, V> values = new LinkedHashMap<K, V>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            if (size() > capacity) {
                expiries.remove(eldest.getKey());
                return true;
            }
            return false;
        }
    };
    private final Map<K, Long> expiries = new LinkedHashMap<>();

    public IMCache() {
        this(DEFAULT_CAPACITY);
    }

    public IMCache(int capacity) {
        super(capacity);
    }

    @Override
    public synchronized V get(K key) {
        Long expiry = expiries.get(key);
        if (expiry != null && expiry <= SystemClock.elapsedRealtime()) {
            remove(key);
            return null;
        }
        return values.get(key);
    }

    @Override
    public synchronized void put(K key, V value) {
        expiries.remove(key);
        values.put(key, value);
    }

    /**
     * @param expireTime how long the entry stays, in milliseconds
     */
    @Override
    public synchronized void put(K key, V value, long expireTime) {
        values.put(key, value);
        expiries.put(key, SystemClock.elapsedRealtime() + expireTime);
    }

    @Override
    public synchronized V remove(K key) {
        expiries.remove(key);
        return values.remove(key);
    }

    @Override
    public synchronized void clear() {
        expiries.clear();
        values.clear();
    }
}
